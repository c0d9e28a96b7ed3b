/*
 * A GridLayoutManager subclass that passes its arguments to the parent constructor and adds no
 * behaviour of its own.
 */
package com.bellalor.recruitment.widget.PicSelector;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在可滚动页面里的网格布局：RecyclerView为wrap_content时按全部内容测量高度
 * （GridLayoutManager默认开启自动测量，这里不需要再改写onMeasure）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
