/*
 * A VideoView that measures itself while ignoring the video's size. getDefaultSize with a
 * preferred size of 0 returns the parent's offered size under EXACTLY or AT_MOST, so the view
 * fills the space it is given; under UNSPECIFIED it measures 0.
 */
package com.bellalor.recruitment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 全屏显示的VideoVIew
 */
public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

}
