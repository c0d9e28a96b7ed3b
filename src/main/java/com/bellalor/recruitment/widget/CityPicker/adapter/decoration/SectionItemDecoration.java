/*
 * Draws group headers in the city list from the City list the adapter shows, using each entry's
 * getSection. isFirstOfSection decides which rows start a group. getItemOffsets reserves a
 * header-high gap above those rows, and onDraw paints the header into that gap. onDrawOver paints
 * a pinned header for the top visible row and pushes it upward as the next group's header arrives.
 * setData must be given the adapter's new list after it changes, or the headers follow the old
 * list.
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
import com.bellalor.recruitment.widget.CityPicker.model.City;

import java.util.List;

/**
 * 城市列表的分组标题：每组第一行上方画组名（定位城市 / 热门城市 / 字母），列表顶部悬停当前组名。
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared by reference with whoever passed it in; it is read only.
     */
    private List<City> mData;
    private Paint mBgPaint;
    private Paint mTextPaint;
    /**
     * A single Rect reused for text measuring on every draw.
     */
    private Rect mBounds = new Rect();
    private int mSectionHeight;
    private int mTextPadding;

    public SectionItemDecoration(Context context, List<City> data) {
        this.mData = data;
        mBgPaint = new Paint();
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.cp_section_bg));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.cp_text_secondary));
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.cp_section_text_size));
        mSectionHeight = context.getResources().getDimensionPixelSize(R.dimen.cp_section_height);
        mTextPadding = context.getResources().getDimensionPixelSize(R.dimen.cp_list_padding);
    }

    public void setData(List<City> data) {
        this.mData = data;
    }

    /**
     * 列表数据与适配器不一致（搜索无结果时）position 可能越界，此时不画。
     */
    private String sectionAt(int position) {
        // Out-of-range positions and a null list both yield null, and callers then draw nothing.
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position).getSection();
    }

    private boolean isFirstOfSection(int position) {
        String section = sectionAt(position);
        if (section == null) {
            return false;
        }
        // With sections A, A, B, positions 0 and 2 start groups and position 1 does not.
        return position == 0 || !section.equals(sectionAt(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position is used so the offset matches what is actually laid out on screen.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isFirstOfSection(position)) {
            // Only the first row of a group gets space above it, one header high.
            outRect.set(0, mSectionHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (isFirstOfSection(position)) {
                // The header fills the reserved gap, from bottom minus mSectionHeight up to the
                // child's top minus its top margin.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawSection(c, left, bottom - mSectionHeight, right, bottom, sectionAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // An empty list has no top row, so there is nothing to pin.
        if (parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is the topmost visible row, and its group is the one pinned.
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        String section = sectionAt(position);
        if (section == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // 下一组的标题顶上来时，悬停标题跟着往上推
        String next = sectionAt(position + 1);
        // With header height 40, top padding 0, and the first row ending at 25 just before a new
        // group, top becomes 25 - 40 = -15, so the pinned header slides up and meets the incoming
        // header.
        if (next != null && !next.equals(section) && first.getBottom() < top + mSectionHeight) {
            top = first.getBottom() - mSectionHeight;
        }
        // Drawn after the children, so it stays above the rows scrolling beneath it.
        drawSection(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + mSectionHeight, section);
    }

    private void drawSection(Canvas c, int left, int top, int right, int bottom, String section) {
        c.drawRect(left, top, right, bottom, mBgPaint);
        mTextPaint.getTextBounds(section, 0, section.length(), mBounds);
        // The baseline at top + (height + text height) / 2 centres the text vertically; for height
        // 40 and text height 20 it sits 30 below top.
        c.drawText(section, left + mTextPadding, top + (mSectionHeight + mBounds.height()) / 2f, mTextPaint);
    }
}
