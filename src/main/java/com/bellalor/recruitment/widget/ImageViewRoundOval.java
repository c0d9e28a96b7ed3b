/*
 * An ImageView that clips its own drawing to a circle or to a rounded rectangle. Each onDraw
 * rebuilds the shape from the current size into a reused Path, clips the canvas to it, and then
 * lets ImageView draw, so the image and its scaling are cut to the shape.
 */
package com.bellalor.recruitment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角的ImageView
 * setType(TYPE_CIRCLE) 圆形，setType(TYPE_ROUND) 圆角矩形
 */
public class ImageViewRoundOval extends ImageView {

    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;

    /**
     * 圆角半径 dp
     */
    private static final int ROUND_RADIUS_DP = 10;

    private int mType = TYPE_CIRCLE;
    private float mRoundRadius;
    private Path mClipPath = new Path();
    private RectF mRect = new RectF();

    public ImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ImageViewRoundOval(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewRoundOval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 10dp radius is converted to pixels once; at density 3 it becomes 30px.
        mRoundRadius = ROUND_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param type 0 圆形，1 圆角矩形
     */
    public void setType(int type) {
        if (mType != type) {
            mType = type;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mClipPath.reset();
        if (mType == TYPE_CIRCLE) {
            // The circle uses the shorter side, so a 200x100 view gets a circle of radius 50
            // centred at (100, 50), and both ends are cut away.
            mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            mRect.set(0, 0, width, height);
            mClipPath.addRoundRect(mRect, mRoundRadius, mRoundRadius, Path.Direction.CW);
        }
        // save and restore keep the clip from affecting anything drawn on this canvas after the
        // image.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
