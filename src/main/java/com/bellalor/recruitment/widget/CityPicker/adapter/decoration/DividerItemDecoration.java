/*
 * Draws a thin line below every row of the city list. getItemOffsets reserves one divider height
 * under each child, and onDraw paints a rectangle in that gap. The line is indented on the left by
 * the list padding dimension.
 */
package com.bellalor.recruitment.widget.CityPicker.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellalor.recruitment.R;

/**
 * 城市列表行与行之间的细分割线。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerHeight;
    private int mPaddingLeft;

    public DividerItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.cp_divider));
        mDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.cp_divider_height);
        mPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.cp_list_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap, including the last one.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The indent is the parent's left padding plus the list padding; the right end stops at
        // the parent's right padding.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom plus its bottom margin and is mDividerHeight
            // tall.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
