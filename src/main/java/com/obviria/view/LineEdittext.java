package com.obviria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obviria.R;

/**
 * EditText drawn with a thin line under its text.
 */
public class LineEdittext extends EditText {
    private Paint linePaint;

    public LineEdittext(Context context) {
        super(context);
        init();
    }

    public LineEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.color_A0A0A0));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas moves with the text's scroll, so the line follows it to stay at the view's foot.
        float y = getScrollY() + getHeight() - linePaint.getStrokeWidth() / 2;
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }
}
