/*
 * Shows a list of entries with duplicate names removed, plus a free-text field prefilled with the
 * given text, and passes the adapter's chosen data and that text to a SureInterface when the
 * confirm view is tapped. The list and text come in through the constructor, but the views are
 * only built in onCreate through init. setSureInterface must be called before the confirm tap,
 * because the click calls the callback without a check. Reset clears the text and the adapter's
 * chosen data, and close cancels the dialog.
 */
package com.obviria.content.weixiufabu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.content.weixiufabu.adapter.WeixiuTypeAdapter;
import com.obviria.content.weixiufabu.entity.WeixiuTypeEntity;

import java.util.ArrayList;

public class WeixiuTypeDialog extends Dialog {
    private Context context;
    ListView weixiuListview;
    String other;
    private EditText otherTv;
    private TextView sureTv, resetTv;
    ArrayList<WeixiuTypeEntity> list;
    SureInterface sureInterface;
    WeixiuTypeAdapter adapter;
    public WeixiuTypeDialog(Context context,ArrayList<WeixiuTypeEntity> list,String other) {
        super(context);
        this.context = context;
        this.list = list;
        this.other = other;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    //1、初始化控件
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.weixiutype_dialog,null);
        setContentView(view);
        resetTv = (TextView) view.findViewById(R.id.weixiu_type_reset);
        sureTv = (TextView) view.findViewById(R.id.weixiu_type_sure);
        weixiuListview = (ListView) view.findViewById(R.id.weixiutype_listview);
        otherTv = (EditText) view.findViewById(R.id.weixiu_type_other);
        otherTv.setText(other);
        // The adapter gets the deduplicated list for its rows and also the full original list,
        // which can still hold entries with repeated names.
        adapter = new WeixiuTypeAdapter(getContext(),getTypeList(list),list);
        weixiuListview.setAdapter(adapter);
        view.findViewById(R.id.weixiu_type_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog without calling the callback.
                cancel();
            }
        });
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherTv.setText("");
                // Reset keeps the dialog open and clears only the typed text and the adapter's
                // chosen data. The rows themselves stay as they were.
                adapter.clearReturnData();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog. The callback gets the adapter's current
                // return data and the text as it is at the moment of the tap.
                sureInterface.getList(adapter.getReturnData(),otherTv.getText().toString());
            }
        });

        //设置 dialog 的宽度
        setWidth();
    }
    //1、手动设置dialog的宽度
    private void setWidth(){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width is set to 98% of the screen width and truncated. For example, 1080 px gives
        // 1058.4, which becomes 1058.
        lp.width = (int) (d.widthPixels * 0.98);
        dialogWindow.setAttributes(lp);
    }

    //去重
    private ArrayList<WeixiuTypeEntity> getTypeList(ArrayList<WeixiuTypeEntity> list) {
        // Works on a copy, so the caller's list is left unchanged. For each index i, it removes
        // every other entry with the same repairtypename and keeps the first one it finds.
        // Example: names [A,B,A,C,B] become [A,B,C,B] after i=0, then [A,B,C] after i=1, so the
        // original order is kept.
        ArrayList<WeixiuTypeEntity> newlist = new ArrayList<>();
        newlist.addAll(list);
        for (int i = 0; i < newlist.size(); i++) {
            for (int j = 0; j < newlist.size(); j++) {
                if (i == j)
                    continue;
                else if (newlist.get(i).getRepairtypename().equals(newlist.get(j).getRepairtypename())) {
                    newlist.remove(j);
                    // Stepping j back after a removal makes the loop look at the element that
                    // shifted into slot j, so it is not skipped.
                    j--;
                }
            }
        }
        return newlist;
    }
    public void setSureInterface(SureInterface sureInterface) {
        this.sureInterface = sureInterface;
    }
    public interface SureInterface{
        void getList(ArrayList<WeixiuTypeEntity> list,String other);
    }

}
