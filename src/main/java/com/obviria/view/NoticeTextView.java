/*
 * A horizontal container that inflates a layout holding a ViewFlipper and cycles a list of strings
 * through it as single-line, end-ellipsized TextViews, sliding each one in from the bottom and out
 * at the top. The flipper is set up and started in the constructor, so flipping is already running
 * before any text arrives. setTextArrayAndClickListener stores the list and listener and then
 * rebuilds the flipper's children. Each child carries its list index as its tag, so one shared
 * click listener can tell which string was tapped, and releaseResources stops flipping and drops
 * the flipper and root view references.
 */
package com.obviria.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obviria.R;

import java.util.ArrayList;

/**
 * 通知   中间View
 */

public class NoticeTextView extends LinearLayout {

    private View noticeTextView;
    private Context mContext;
    private ArrayList<String> textArrays;
    private ViewFlipper viewFlipper;
    private NoticeTextViewListener noticeTextViewListener;

    public NoticeTextView(Context context) {
        super(context);
        mContext = context;
        initBasicView();
    }

    public NoticeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBasicView();
    }


    /**
     * 给每个Text设置监听事件
     * @param textArrays 文字的集合
     * @param noticeTextViewListener 监听事件
     */
    public void setTextArrayAndClickListener(ArrayList<String> textArrays,NoticeTextViewListener noticeTextViewListener){
        this.textArrays = textArrays;
        this.noticeTextViewListener = noticeTextViewListener;
        // The listener field is assigned first because initMarqueeTextView reads
        // this.noticeTextViewListener when wiring each child's click.
        initMarqueeTextView(textArrays,noticeTextViewListener);
    }


    /**
     * 初始化View 并 加进去
     */
    public void initBasicView(){
        noticeTextView = LayoutInflater.from(mContext).inflate(R.layout.nitice_textview_layout,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(noticeTextView,params);

        viewFlipper = (ViewFlipper)noticeTextView.findViewById(R.id.viewFlipper);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
        viewFlipper.startFlipping();
    }


    /**
     * 给每个Text设置监听事件（使用已保存的监听）
     * @param textArrays 文字的集合
     * @param noticeTextViewListener 监听事件
     */
    public void initMarqueeTextView(ArrayList<String> textArrays,NoticeTextViewListener noticeTextViewListener){

        // An empty list returns early, leaving the children the flipper already shows in place.
        if(textArrays.size() == 0){
            return;
        }
        viewFlipper.removeAllViews();
        for(int i= 0; i < textArrays.size();i++){
            TextView tv = new TextView(mContext);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(textArrays.get(i));
            // The tag is the Integer index into textArrays; for example, a tap on the third string
            // reaches the listener with tag 2.
            tv.setTag(i);
            tv.setOnClickListener(this.noticeTextViewListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            viewFlipper.addView(tv,params);
        }
    }

    public interface NoticeTextViewListener extends OnClickListener{

    }

    public void releaseResources(){
        if(noticeTextView != null){
            if (viewFlipper != null) {
                viewFlipper.stopFlipping();
                viewFlipper.removeAllViews();
                viewFlipper = null;
            }
            noticeTextView = null;
        }
    }
}
