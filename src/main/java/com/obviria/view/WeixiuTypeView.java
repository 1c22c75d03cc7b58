/*
 * A rounded cell that acts either as an add cell, with only addTv shown, or as a content cell,
 * with text and icon shown. It can carry a WeixiuTypeEntity or a ProductAtt for the caller, along
 * with selected and other flags. init applies the add mode first and the selection style second,
 * so the selection always decides the final background. The programmatic constructors set the
 * flags before init, while the XML constructors leave both false.
 */
package com.obviria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.content.shangcheng.entity.ProductEntity;
import com.obviria.content.weixiufabu.entity.WeixiuTypeEntity;
import com.obviria.utils.ViewUtils;

/**
 * 类型view
 *
 */
public class WeixiuTypeView extends RelativeLayout {
    TextView addTv;
    ImageView contentIv;
    TextView contentTv;
    RelativeLayout weixiuLayout;

    private boolean isSel;
    private boolean isAdd;
    private ProductEntity.ProductAtt productAtt;
    private WeixiuTypeEntity weixiuTypeEntity;

    boolean isOther;

    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    /**
     * The add flag has to be set before init, because refreshAdd reads it while hiding views.
     */
    public WeixiuTypeView(Context context, boolean add) {
        super(context);
        isAdd = add;
        init(context, null);
    }

    public WeixiuTypeView(Context context, boolean add, boolean sel) {
        super(context);
        isAdd = add;
        isSel = sel;
        init(context, null);
    }

    public WeixiuTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeixiuTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.weixiutype_view, this);
        addTv = (TextView) findViewById(R.id.weixiu_type_addtv);
        contentTv = (TextView) findViewById(R.id.weixiu_type_content_tv);
        contentIv = (ImageView) findViewById(R.id.weixiu_type_content_iv);
        weixiuLayout = (RelativeLayout) findViewById(R.id.weixiu_type_layout);
        refreshAdd();
        // Because setSel runs last, an add cell built with sel true ends with the
        // register_blue_content_round_bg background rather than the add background.
        setSel(isSel);
    }

    public void setContentText(String str) {
        ViewUtils.setTextView(contentTv, str);
    }

    /**
     * 不能删除
     */
    public void notAllowDelate() {
        contentIv.setVisibility(GONE);
    }

    public void setSel(boolean sel) {
        isSel = sel;
        if (isSel) {
            contentTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            weixiuLayout.setBackgroundResource(R.drawable.register_blue_content_round_bg);
        } else {
            contentTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
            weixiuLayout.setBackgroundResource(R.drawable.register_blue_round_bg);
        }
    }

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * refreshAdd sets its own background, so calling setAdd after setSel replaces the background
     * that the selection applied.
     */
    public void setAdd(boolean add) {
        isAdd = add;
        refreshAdd();
    }

    public boolean isSel() {
        return isSel;
    }

    public WeixiuTypeEntity getWeixiuTypeEntity() {
        return weixiuTypeEntity;
    }

    public void setWeixiuTypeEntity(WeixiuTypeEntity weixiuTypeEntity) {
        this.weixiuTypeEntity = weixiuTypeEntity;
    }

    public ProductEntity.ProductAtt getProductAtt() {
        return productAtt;
    }

    public void setProductAtt(ProductEntity.ProductAtt productAtt) {
        this.productAtt = productAtt;
    }

    /**
     * The add branch uses the same background as the unselected style, and the content branch uses
     * the same background as the selected style.
     */
    private void refreshAdd() {
        if (isAdd) {
            contentIv.setVisibility(GONE);
            contentTv.setVisibility(GONE);
            weixiuLayout.setBackgroundResource(R.drawable.register_blue_round_bg);
        } else {
            addTv.setVisibility(GONE);
            weixiuLayout.setBackgroundResource(R.drawable.register_blue_content_round_bg);
        }
    }
}
