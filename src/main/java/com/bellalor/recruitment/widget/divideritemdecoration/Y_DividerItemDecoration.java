/*
 * RecyclerView decoration in which a subclass picks a Y_Divider for each position. getItemOffsets
 * reserves room on the left, right and bottom equal to each line's pixel width. onDraw fills
 * rectangles in that reserved room around each visible child, shortened by the start and end
 * insets. Widths and insets are converted from dp with the screen density read once in the
 * constructor.
 */
package com.bellalor.recruitment.widget.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按条目位置分别画分割线：子类在getDivider中返回每个位置的Y_Divider，返回null则不画
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private float density;

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public abstract Y_Divider getDivider(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position is used both here and in onDraw, so the reserved space and the
        // drawing agree.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        Y_Divider divider = getDivider(position);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The top offset is 0; only left, right and bottom lines exist.
        outRect.set(width(divider.leftSideLine), 0, width(divider.rightSideLine), width(divider.bottomSideLine));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Y_Divider divider = getDivider(params.getViewLayoutPosition());
            if (divider == null) {
                continue;
            }
            // The bounds include the margins, so the lines sit outside the child's margin box, in
            // the space reserved by getItemOffsets.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;

            Y_Divider.Y_SideLine line = divider.leftSideLine;
            if (width(line) > 0) {
                // The left line fills the strip just left of the item; its start inset moves its
                // top down and its end inset moves its bottom up.
                drawRect(c, line, left - width(line), top + dp2px(line.startPaddingDp),
                        left, bottom - dp2px(line.endPaddingDp));
            }
            line = divider.rightSideLine;
            if (width(line) > 0) {
                drawRect(c, line, right, top + dp2px(line.startPaddingDp),
                        right + width(line), bottom - dp2px(line.endPaddingDp));
            }
            line = divider.bottomSideLine;
            if (width(line) > 0) {
                // The bottom line runs horizontally under the item; its start inset is on the left
                // and its end inset on the right.
                drawRect(c, line, left + dp2px(line.startPaddingDp), bottom,
                        right - dp2px(line.endPaddingDp), bottom + width(line));
            }
        }
    }

    private void drawRect(Canvas c, Y_Divider.Y_SideLine line, int left, int top, int right, int bottom) {
        mPaint.setColor(line.color);
        c.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * A null or switched-off line counts as 0 pixels, which both skips its drawing and reserves no
     * space for it.
     */
    private int width(Y_Divider.Y_SideLine line) {
        if (line == null || !line.isHave) {
            return 0;
        }
        return dp2px(line.widthDp);
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 0.5dp at density 3 gives 1.5 + 0.5 = 2px, and 1dp at
        // density 2.75 gives 3.25, truncated to 3px.
        return (int) (dp * density + 0.5f);
    }
}
