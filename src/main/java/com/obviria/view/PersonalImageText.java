/*
 * A horizontal layout that inflates an icon-and-label layout into itself and fills it from XML
 * attributes: the label text, its colour and the image resource.
 */
package com.obviria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.utils.ViewUtils;

public class PersonalImageText extends LinearLayout {


    ImageView imageView;
    TextView textView;

    public PersonalImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PersonalImageText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        inflate(context, R.layout.image_text_layout, this);
        // Both constructors take an AttributeSet, so the view is built only from XML or with
        // attributes supplied by code, read here through the imagewithtextview styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.imagewithtextview);
        textView = (TextView) findViewById(R.id.image_text_text);
        imageView = (ImageView) findViewById(R.id.image_text_image);
        ViewUtils.setTextView(textView, typedArray.getString(R.styleable.imagewithtextview_text));
        // Without a textColor attribute the label falls back to grey rgb(98, 98, 98).
        textView.setTextColor(typedArray.getColor(R.styleable.imagewithtextview_textColor, Color.rgb(98, 98, 98)));

        imageView.setImageResource(typedArray.getResourceId(R.styleable.imagewithtextview_image, 0));
    }
}
