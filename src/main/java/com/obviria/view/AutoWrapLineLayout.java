/*
 * Measures and places children in two passes that apply the same wrapping test: a child moves to a
 * new line when its line already holds a child and adding one gap plus the child's margin box
 * would pass the width inside the padding. onMeasure only adds up the line sizes. onLayout walks
 * the children again from the top-left padding corner, using the sizes measured there, so the two
 * passes must stay in step. The layout-params overrides give each child MarginLayoutParams, which
 * both passes cast to.
 */
package com.obviria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children go left to right and wrap into a new line when the next one does not fit.
 * Its height is the sum of its lines, so it can sit in list rows and ScrollViews. Children are
 * spaced apart by a fixed gap both ways, on top of their own margins.
 */
public class AutoWrapLineLayout extends ViewGroup {
    private int horizontalSpace;
    private int verticalSpace;

    public AutoWrapLineLayout(Context context) {
        this(context, null);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both gaps are 8dp turned into pixels with rounding, so at density 2.0 each is (int) (16
        // + 0.5) = 16 px.
        horizontalSpace = (int) (8 * density + 0.5f);
        verticalSpace = (int) (8 * density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An unbounded width keeps everything on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Nothing is counted as used width, so a child may be measured as wide as the whole
            // layout; it then sits on a line by itself.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int needed = lineWidth == 0 ? childWidth : lineWidth + horizontalSpace + childWidth;
            // An empty line never wraps, even for an oversized child. Example: 300 px inside the
            // padding, a 16 px gap and 100 px children give 100, then 216, then 332, which is more
            // than 300, so the third child opens the second line.
            if (lineWidth > 0 && needed > maxLineWidth) {
                // Close the current line and start the next with this child.
                height += (firstLine ? 0 : verticalSpace) + lineHeight;
                firstLine = false;
                widest = Math.max(widest, lineWidth);
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The loop never closes the last line, so it is added here. lineWidth 0 means there was no
        // visible child, and the height is then only the padding.
        if (lineWidth > 0) {
            height += (firstLine ? 0 : verticalSpace) + lineHeight;
            widest = Math.max(widest, lineWidth);
        }

        // EXACTLY keeps the parent's width. Otherwise the width is the widest line plus padding,
        // capped under AT_MOST. The height goes through resolveSize, which applies the height spec
        // in the same way.
        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the test from onMeasure. left is past the left padding only once the line
            // holds a child, and maxRight is the inner right edge counted from this view's own
            // left.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth + horizontalSpace;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Plain LayoutParams passed to addView become MarginLayoutParams with zero margins, so the
        // casts in both passes hold.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
