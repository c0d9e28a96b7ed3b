/*
 * Shows a percentage as a full base ring, a coloured arc over it starting at the top, and the
 * number with a percent sign centred inside. setProgress clamps the value, stores it in a volatile
 * field and calls postInvalidate. onDraw reads that field and sizes the arc and the text from the
 * view's current width and height.
 */
package com.bellalor.recruitment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比（上传进度）
 * setProgress可以在任意线程调用
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private float mRingWidth;
    private int mRingColor = Color.parseColor("#DDDDDD");
    private int mProgressColor = Color.parseColor("#E43437");
    private int mTextColor = Color.parseColor("#E43437");
    /**
     * volatile, so a value written from a worker thread is seen by the UI thread in onDraw.
     */
    private volatile int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring's stroke is 4dp converted to pixels.
        mRingWidth = 4 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > MAX) {
            progress = MAX;
        }
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The radius is inset by half the stroke because the stroke is centred on the path. A
        // 100px view at density 2 (an 8px ring) gets a radius of 50 - 4 = 46, which keeps the ring
        // inside the bounds.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mRingWidth / 2f;

        // 底环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        // 进度弧，从顶部顺时针
        mPaint.setColor(mProgressColor);
        mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // -90 degrees is the top. The sweep is 360*progress/100, so 25 gives a 90-degree quarter
        // arc.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);

        // 百分比
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTextColor);
        // The text size follows the radius, so the number scales with the view.
        mPaint.setTextSize(radius / 2f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // drawText places y on the baseline; subtracting the average of ascent and descent centres
        // the glyphs vertically on centerY.
        canvas.drawText(mProgress + "%", centerX, centerY - (fm.ascent + fm.descent) / 2f, mPaint);
    }
}
