package com.bellalor.recruitment.interfaces;

/**
 * ViewPagerLayoutManager翻页回调
 */
public interface OnViewPagerListener {

    /**
     * 第一页布局完成
     */
    void onInitComplete();

    /**
     * 页面被移出屏幕
     * @param isNext 是否是向下翻页时移出的
     * @param index  被移出页面的位置
     */
    void onPageRelease(boolean isNext, int index);

    /**
     * 页面选中
     * @param index      选中页面的位置
     * @param isLoadMore 是否已到最后一页
     */
    void onPageSelected(int index, boolean isLoadMore);
}
