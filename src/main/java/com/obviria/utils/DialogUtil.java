package com.obviria.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.content.weixiufabu.view.MyDialog;

/**
 * Builds and shows the app's small confirm dialogs.
 */
public class DialogUtil {

    /**
     * Shows a title, the phone number, 拨打 (opens the dialer with the number) and 取消. The dialog
     * is returned shown, so callers can keep it and show or dismiss it again later.
     */
    public static MyDialog createDialogPhone(final Context context, String title, final String phone) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone, null);
        final MyDialog dialog = new MyDialog(context, dialogWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT,
                view, R.style.CommonDialog);
        ((TextView) view.findViewById(R.id.dialog_phone_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_phone_phone)).setText(phone);
        view.findViewById(R.id.dialog_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_phone_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DIAL only fills in the number, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows a title, a message, 取消 and 确定. 确定 runs onConfirm, then closes the dialog.
     */
    public static MyDialog createRemindDialog(Context context, String title, String msg,
                                              final View.OnClickListener onConfirm) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind, null);
        final MyDialog dialog = new MyDialog(context, dialogWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT,
                view, R.style.CommonDialog);
        ((TextView) view.findViewById(R.id.dialog_remind_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_remind_msg)).setText(msg);
        view.findViewById(R.id.dialog_remind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_remind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * MyDialog takes its width in pixels: 85% of the screen.
     */
    private static int dialogWidth(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    }
}
