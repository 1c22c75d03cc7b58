/*
 * An abstract base for popup windows built from a layout resource. The layout is inflated once and
 * wrapped in a wrap-content PopupWindow with a drop-down animation, and subclasses reach it
 * through findViewById and the protected popupWindow and context. When focusable, the content view
 * itself listens for touches and the back key, so lifting a finger on it or releasing back
 * dismisses the popup unless a subclass's onBackPress returns true. Every dismissal passes through
 * onDismiss to an optional external listener, and subclasses report selections through
 * onCheckedChang to an optional checked-change listener.
 */
package com.obviria.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obviria.R;

public abstract class SmartBox implements View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener {

    protected PopupWindow popupWindow = null;
    private View contentView = null;
    private OnDismissListener dismissListener = null;
    private OnCheckedChangeListener checkedChangeListener = null;
    protected Context context = null;

    public SmartBox(Context mContext, int layout) {
        this(mContext, layout, true);
    }

    public SmartBox(Context mContext, int layout, boolean focusable) {
        context = mContext;

        contentView = LayoutInflater.from(mContext).inflate(layout, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);

        // The popup declares that it does not interact with the input method, so it may be drawn
        // over a soft keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setOnDismissListener(this);

        // 设置样式
        popupWindow.setAnimationStyle(R.style.Popup_Animation_DownUp);

        // Focus and the key listener let the content view receive the back key; a non-focusable
        // popup gets neither the touch nor the key handling below.
        if (focusable) {
            contentView.setOnTouchListener(this);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(this);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    public void setHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void setSize(int width, int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public void setAnimationStyle(int animstyleId) {
        popupWindow.setAnimationStyle(animstyleId);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public boolean isShown() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void show(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }
    /**
     * On API 24 and above the horizontal offset is moved 50 pixels further from zero: xoff 10
     * becomes 60, while xoff 0 becomes -50 and -10 becomes -60.
     */
    public void showAsDropDownWrap(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (xoff > 0) {
                xoff += 50;
            } else {
                xoff -= 50;
            }
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 为被选中view添加选中监听事件
     * 
     * @param checkedChangeListener 选中监听
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * 选中监听接口
     */
    public interface OnCheckedChangeListener {

        /**
         * @param id 被选中的id
         */
        void onCheckedChange(int id);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    protected void onCheckedChang(int id) {
        if (checkedChangeListener != null)
            checkedChangeListener.onCheckedChange(id);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on the key release only; if onBackPress returns true, the event is left unconsumed
        // for other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!onBackPress()) {
                this.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch that ends on the content view dismisses the popup, including taps on children
        // that do not consume the touch themselves.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    protected boolean onBackPress() {
        return false;
    }
}
