/*
 * Connects JobMessageActivity's back button, title, refresh layout and list to its layout by ID,
 * searching the decor view when no source is given. findRequiredViewAsType fails on a missing or
 * mistyped view. unbind nulls those fields once.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class JobMessageActivity_ViewBinding implements Unbinder {
    private JobMessageActivity target;

    @UiThread
    public JobMessageActivity_ViewBinding(JobMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JobMessageActivity_ViewBinding(JobMessageActivity target, View source) {
        // Kept so that unbind clears the fields of this same activity.
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_message, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_message, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JobMessageActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.swipeRefreshLayout = null;
        target.recycler = null;
    }
}
