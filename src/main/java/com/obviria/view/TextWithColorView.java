/*
 * A horizontal row that inflates a layout with an icon, a title, a middle text with an arrow and a
 * clickable right-hand text, and takes the title and icon from the textwithcolorView XML
 * attributes. setTextTv makes the middle text and its arrow visible, and setRightClick makes the
 * right-hand text visible and wires its click.
 */
package com.obviria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.utils.ViewUtils;

/**
 * 左边小图标 + 中间文字 + 右边点击事件
 *
 */
public class TextWithColorView extends LinearLayout {
    ImageView imageView;

    TextView textTv;
    TextView rightTv;
    TextView textView;
    ImageView arrowIv;

    String title;

    public TextWithColorView(Context context) {
        this(context, null);
    }

    public TextWithColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with null attributes and style 0, so every path runs
     * init.
     */
    public TextWithColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.text_with_color_layout, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.textwithcolorView);

        title = a.getString(R.styleable.textwithcolorView_title);
        int src = a.getResourceId(R.styleable.textwithcolorView_icon, 0);

        imageView = (ImageView) findViewById(R.id.textwithcolor_view);
        textView = (TextView) findViewById(R.id.textwithcolor_title);
        rightTv = (TextView) findViewById(R.id.text_withcolor_righttext);
        textTv = (TextView) findViewById(R.id.text_withcolor_text);
        arrowIv = (ImageView) findViewById(R.id.text_withcolor_arrow);

        ViewUtils.setTextView(textView, title);
        // An icon id of 0 means the attribute was absent, and the layout's own image is left as it
        // is.
        if (src != 0) {
            imageView.setImageResource(src);
        }
    }

    public void setTitle(String titleString) {
        ViewUtils.setTextView(textView, titleString);
    }

    /**
     * 显示 textTv 和右边箭头
     *
     * @param str
     */
    public void setTextTv(String str) {
        textTv.setVisibility(VISIBLE);
        // A null string still shows the text view and the arrow but keeps the previous text.
        if (str != null) {
            textTv.setText(str);
        }
        arrowIv.setVisibility(VISIBLE);
    }

    /**
     * 显示右边文字并设置点击事件
     *
     * @param str
     */
    public void setRightClick(String str, View.OnClickListener listener) {
        rightTv.setVisibility(VISIBLE);
        ViewUtils.setTextView(rightTv, str);
        rightTv.setOnClickListener(listener);
    }
}
