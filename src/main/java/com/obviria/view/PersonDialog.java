/*
 * A dialog that shows a person's name and phone number with labels and offers two buttons: one
 * cancels the dialog, the other opens the phone dialer with the number filled in. Views are
 * inflated and bound in onCreate through init, and then the window width is set to 85% of the
 * screen width.
 */
package com.obviria.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obviria.R;

public class PersonDialog extends Dialog {
    TextView nameTv;
    TextView phoneTv;
    TextView mobileBtn;
    TextView cancleBtn;
    String name;
    String mobile;

    /**
     * Used for inflation, for starting the dialer activity and for reading the display metrics
     * that set the width.
     */
    Context context;

    public PersonDialog(Context context, String name, String mobile) {
        super(context);
        this.context = context;
        this.name = name;
        this.mobile = mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.person_dialog, null);
        setContentView(view);
        nameTv = (TextView) view.findViewById(R.id.person_dialot_name);
        phoneTv = (TextView) view.findViewById(R.id.person_dialot_phone);
        cancleBtn = (TextView) view.findViewById(R.id.person_dialog_cancle);
        mobileBtn = (TextView) view.findViewById(R.id.person_dialog_mobile);

        nameTv.setText("姓名：" + name);
        phoneTv.setText("电话：" + mobile);

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        mobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DIAL action only opens the dialer with the number filled in and the user
                // must still start the call, so no call permission is involved.
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:" + mobile));
                context.startActivity(phoneIntent);
            }
        });

        setWidth();

    }

    private void setWidth() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, on a 1080-pixel-wide screen this gives (int)(1080 * 0.85) = 918 pixels; the
        // height is left as the window already has it.
        p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);

    }

}
