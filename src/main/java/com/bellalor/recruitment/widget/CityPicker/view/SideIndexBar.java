/*
 * Draws 29 index labels stacked evenly down the view and turns touches into a selected label.
 * onSizeChanged sets the row height that both onDraw and onTouchEvent rely on. A touch sets
 * mCurrentIndex, which onDraw highlights; it also shows the label in the optional overlay and
 * reports it to the listener. Lifting or cancelling clears the selection and hides the overlay.
 */
package com.bellalor.recruitment.widget.CityPicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellalor.recruitment.R;

/**
 * 城市列表右侧的索引条：定位、热门、A-Z、#。
 * 按住或滑动时在浮层里显示当前项并通知监听，松手后浮层隐藏。
 */
public class SideIndexBar extends View {
    /**
     * The array index is the position passed to the listener, so reordering this array changes
     * what callers receive.
     */
    private static final String[] INDEX_ITEMS = {"定位", "热门",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint mPaint;
    private int mNormalColor;
    private int mSelectedColor;
    private float mItemHeight;
    /**
     * -1 means no label is pressed; any other value indexes INDEX_ITEMS.
     */
    private int mCurrentIndex = -1;
    private TextView mOverlayTextView;
    private OnIndexTouchedChangedListener mOnIndexChangedListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalColor = ContextCompat.getColor(context, R.color.cp_text_secondary);
        mSelectedColor = ContextCompat.getColor(context, R.color.cp_index_selected);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.cp_index_text_size));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: height 580 with no padding gives 580 / 29 = 20 px per label.
        mItemHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) INDEX_ITEMS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // FontMetrics top is negative and bottom positive, so this baseline centres the text in
        // its row; e.g. row 20, top -15, bottom 4 gives (20 - 4 + 15) / 2 = 15.5.
        float baselineOffset = (mItemHeight - metrics.bottom - metrics.top) / 2;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            mPaint.setColor(i == mCurrentIndex ? mSelectedColor : mNormalColor);
            canvas.drawText(INDEX_ITEMS[i], getWidth() / 2f, getPaddingTop() + mItemHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Before the first layout the row height is 0; the touch is still consumed so the
                // gesture's later events keep arriving.
                if (mItemHeight <= 0) {
                    return true;
                }
                // Example with 20 px rows and no padding: y = 65 gives index 3, which is "B".
                int index = (int) ((event.getY() - getPaddingTop()) / mItemHeight);
                // Dragging above or below the bar clamps to the first or last label rather than
                // going out of range.
                if (index < 0) {
                    index = 0;
                } else if (index >= INDEX_ITEMS.length) {
                    index = INDEX_ITEMS.length - 1;
                }
                // Moving within the same row fires nothing, so the listener and the redraw run
                // once per label change.
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    if (mOverlayTextView != null) {
                        mOverlayTextView.setVisibility(VISIBLE);
                        mOverlayTextView.setText(INDEX_ITEMS[index]);
                    }
                    if (mOnIndexChangedListener != null) {
                        mOnIndexChangedListener.onIndexChanged(INDEX_ITEMS[index], index);
                    }
                    invalidate();
                }
                // Returning true for the down event is what makes the view receive the following
                // move and up events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                if (mOverlayTextView != null) {
                    mOverlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.mOverlayTextView = overlay;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.mOnIndexChangedListener = listener;
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String section, int position);
    }
}
