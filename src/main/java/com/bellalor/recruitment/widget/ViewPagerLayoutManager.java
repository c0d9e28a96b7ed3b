/*
 * A LinearLayoutManager that snaps one item at a time with a PagerSnapHelper and reports paging
 * events to an OnViewPagerListener. The first layout that produces children marks the first item
 * as shown and calls onInitComplete. Whenever scrolling goes idle, the snapped item is marked and
 * reported through onPageSelected. When a marked item's view leaves the window, it is unmarked and
 * reported through onPageRelease with the direction of the last scroll. The snap helper and the
 * child listener are attached when the RecyclerView is.
 */
package com.bellalor.recruitment.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellalor.recruitment.interfaces.OnViewPagerListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 一次翻一页的LinearLayoutManager（类似ViewPager），回调页面选中、移出和首次布局完成
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * 最近一次滚动的位移，>=0 表示向后翻，<0 表示向前翻
     */
    private int mDrift;
    private boolean isInitComplete;
    /**
     * 显示过（初始页或选中页）且还没移出的位置：只有这些页面移出时才回调 onPageRelease，顺带布局出来的相邻页不算
     */
    private Set<Integer> mShownPositions = new HashSet<>();

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping needs the RecyclerView itself, so it is wired up here rather than in the
        // constructor.
        mPagerSnapHelper.attachToRecyclerView(view);
        // Removing before adding keeps a single registration if the view is attached more than
        // once.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Runs once only; later layouts from scrolls or data changes do not repeat the init
        // callback.
        if (!isInitComplete && getChildCount() > 0) {
            isInitComplete = true;
            mShownPositions.add(getPosition(getChildAt(0)));
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener.onInitComplete();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The view the snap helper would align to is taken as the selected page.
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView == null || mOnViewPagerListener == null) {
                return;
            }
            int position = getPosition(snapView);
            mShownPositions.add(position);
            // Fires on each idle state that has a snap view, so settling back onto the same page
            // reports it again; the flag is true for the last item, for example position 9 of 10
            // items.
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The sign of the last scroll call decides the direction reported on release; positive
        // values move towards later items.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            int position = getPosition(view);
            // 已被删除的条目没有位置，不回调
            if (mOnViewPagerListener != null && position != RecyclerView.NO_POSITION && mShownPositions.remove(position)) {
                // mDrift >= 0 is reported as true, meaning a move forward.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, position);
            }
        }
    };
}
