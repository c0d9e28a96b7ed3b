/*
 * Binds the four views of the skill selection screen into the activity's fields and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as root, so the
 * content view must already be set. Each lookup throws if its id is missing or the view has
 * another type.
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

public class SelectSkillActivity_ViewBinding implements Unbinder {
    private SelectSkillActivity target;

    @UiThread
    public SelectSkillActivity_ViewBinding(SelectSkillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectSkillActivity_ViewBinding(SelectSkillActivity target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'",
                ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'",
                TextView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_public_tag, "field 'tv_tag'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_skill_content,
                "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSkillActivity target = this.target;
        // A second unbind finds target already null and throws, since the field is cleared before
        // the views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.tv_tag = null;
        target.recyclerView = null;
    }
}
