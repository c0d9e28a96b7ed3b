/*
 * Binds the four views of the job video screen to the activity's fields and clears them on unbind.
 * The one-argument constructor searches the window's decor view, so it must run after the content
 * view is set. Each lookup throws when its id is absent or the view has another type.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class SelectVedioActivity_ViewBinding implements Unbinder {
    private SelectVedioActivity target;

    @UiThread
    public SelectVedioActivity_ViewBinding(SelectVedioActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectVedioActivity_ViewBinding(SelectVedioActivity target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'",
                ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'",
                TextView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_public_tag, "field 'tv_tag'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_myvideo_content,
                "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectVedioActivity target = this.target;
        // target doubles as the cleared flag: it is nulled before the fields, so calling unbind
        // twice throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.tv_tag = null;
        target.recyclerView = null;
    }
}
