/*
 * Binds the views of ReleaseResumeActivity's layout to that activity's fields, and clears them
 * again. The constructor looks up each id under a root view and stores the typed view in the
 * matching field. unbind nulls every field the constructor set. The bindings can be cleared only
 * once: a second unbind call throws, because target is already null.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.ImageViewRoundOval;
import com.bellalor.recruitment.widget.RoundProgressBar;

public class ReleaseResumeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private ReleaseResumeActivity target;

    @UiThread
    public ReleaseResumeActivity_ViewBinding(ReleaseResumeActivity target) {
        // Uses the window's decor view as the search root, so every id below must be present in
        // the activity's content after its layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseResumeActivity_ViewBinding(ReleaseResumeActivity target, View source) {
        this.target = target;

        // Each lookup is required. If the id is absent or the view is not of the given class,
        // ButterKnife throws an exception whose message carries the quoted field description, so a
        // layout mismatch fails at once.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
        target.rl_city = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_city, "field 'rl_city'", RelativeLayout.class);
        target.rl_salary = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_salary, "field 'rl_salary'", RelativeLayout.class);
        target.rl_jobSign = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_jobsign, "field 'rl_jobSign'", RelativeLayout.class);
        target.rl_skill = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_skill, "field 'rl_skill'", RelativeLayout.class);
        target.rl_experience = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_jobtime, "field 'rl_experience'", RelativeLayout.class);
        target.rl_edu = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_edu, "field 'rl_edu'", RelativeLayout.class);
        target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_city, "field 'tv_city'", TextView.class);
        target.tv_salary = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_salary, "field 'tv_salary'", TextView.class);
        target.tv_jobSign = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_jobsign, "field 'tv_jobSign'", TextView.class);
        target.tv_skill = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_skill, "field 'tv_skill'", TextView.class);
        target.tv_experience = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_jobtime, "field 'tv_experience'", TextView.class);
        target.tv_edu = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_edu, "field 'tv_edu'", TextView.class);
        target.bt_release = Utils.findRequiredViewAsType(source, R.id.bt_fbresume_release, "field 'bt_release'", Button.class);
        // iv_preview and progressBarWidthNumber are cast to the app's own widget classes, so the
        // layout must declare views of exactly those types at these ids.
        target.iv_preview = Utils.findRequiredViewAsType(source, R.id.iv_fbresume_preview, "field 'iv_preview'", ImageViewRoundOval.class);
        target.ll_parents = Utils.findRequiredViewAsType(source, R.id.ll_parents, "field 'll_parents'", LinearLayout.class);
        target.progressBarWidthNumber = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'progressBarWidthNumber'", RoundProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseResumeActivity target = this.target;
        // Copying target into a local and clearing the field first makes unbind one-shot; a second
        // call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the view tree, so the views can be
        // released after unbind.
        target.iv_back = null;
        target.tv_title = null;
        target.rl_city = null;
        target.rl_salary = null;
        target.rl_jobSign = null;
        target.rl_skill = null;
        target.rl_experience = null;
        target.rl_edu = null;
        target.tv_city = null;
        target.tv_salary = null;
        target.tv_jobSign = null;
        target.tv_skill = null;
        target.tv_experience = null;
        target.tv_edu = null;
        target.bt_release = null;
        target.iv_preview = null;
        target.ll_parents = null;
        target.progressBarWidthNumber = null;
    }
}
