/*
 * Draws white, 2-pixel-wide vertical markers over an AppCompat seek bar, at positions taken from
 * the thumb. addBreakPoint records the thumb's current left edge and the progress drawable's
 * vertical extent as a Point, appends it to pointList and redraws. removeLastBreakPoint drops the
 * newest marker. onDraw paints the bar first and then every stored marker on top of it, in the
 * order they were added. Markers are pixel coordinates fixed when they are added, not progress
 * values.
 */
package com.bellalor.recruitment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度条
 * 自定义断点标记的SeekBar
 *
 */
public class PointSeekBar extends AppCompatSeekBar{

    /**
     * 默认的断点标记的宽度 px
     */
    private float DEFAULT_BREAK_POINT_WIDTH = 2f;

    /**
     * Read once in init, after the superclass constructor has set up the thumb.
     */
    private int thumbOffset;

    private Paint mBreakPointPaint;

    private List<Point> pointList = new ArrayList<>();

    public PointSeekBar(Context context) {
        super(context);
        init(context);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        mBreakPointPaint = new Paint();
        mBreakPointPaint.setStyle(Paint.Style.FILL);
        mBreakPointPaint.setColor(Color.parseColor("#ffffff"));
        thumbOffset = getThumbOffset();
    }


    /**
     * 添加一个断点标记
     */
    public void addBreakPoint(){
        // Shifts right by twice thumbOffset, so a thumb left edge of 100 with an offset of 8 gives
        // 116.
        float leftOffset = getThumb().getBounds().left + thumbOffset * 2;
        float topOffset = getProgressDrawable().getBounds().top * 2;
        // For a progress drawable with top 10 and height 4, topOffset is 20 and bottom is 24.
        float bottom = topOffset + getProgressDrawable().getBounds().height();
        Point point = new Point(leftOffset,topOffset,bottom);
        pointList.add(point);
        invalidate();
    }

    /**
     * 移除最后一个标记
     */
    public void removeLastBreakPoint(){
        // Does nothing on an empty list, so extra calls are harmless.
        if(pointList.size()>0){
            pointList.remove(pointList.size()-1);
            invalidate();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(pointList.size() == 0){
            return;
        }
        for (Point point : pointList) {
            // A marker stored at 116 spans 116 to 118.
            float right = point.leftOffset+DEFAULT_BREAK_POINT_WIDTH;
            canvas.drawRect(point.leftOffset,point.topOffset,right,point.bottom, mBreakPointPaint);

        }


    }

    /**
     * 标记点
     */
    class Point{
        float leftOffset;
        float topOffset;
        float bottom;
        public Point(float leftOffset, float topOffset,float bottom) {
            this.leftOffset = leftOffset;
            this.topOffset = topOffset;
            this.bottom = bottom;
        }
    }

}
