/*
 * Connects JobIntensionActivity's view fields to its layout and clears them again. The
 * one-argument constructor searches the activity's window decor view, while the two-argument form
 * resolves each ID inside the given view. findRequiredViewAsType fails if a view is missing or is
 * of another class. unbind nulls every field and rejects a second call.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class JobIntensionActivity_ViewBinding implements Unbinder {
    private JobIntensionActivity target;

    @UiThread
    public JobIntensionActivity_ViewBinding(JobIntensionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JobIntensionActivity_ViewBinding(JobIntensionActivity target, View source) {
        // Kept so that unbind clears the fields of this same activity.
        this.target = target;

        // The quoted field name appears in the error raised when the ID is absent or the view has
        // the wrong class.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
        target.rl_diploma = Utils.findRequiredViewAsType(source, R.id.rl_intension_diploma, "field 'rl_diploma'", RelativeLayout.class);
        target.rl_city = Utils.findRequiredViewAsType(source, R.id.rl_intension_city, "field 'rl_city'", RelativeLayout.class);
        target.rl_job = Utils.findRequiredViewAsType(source, R.id.rl_intension_job, "field 'rl_job'", RelativeLayout.class);
        target.rl_skill = Utils.findRequiredViewAsType(source, R.id.rl_intension_skill, "field 'rl_skill'", RelativeLayout.class);
        target.rl_salary = Utils.findRequiredViewAsType(source, R.id.rl_intension_salary, "field 'rl_salary'", RelativeLayout.class);
        target.tv_diploma = Utils.findRequiredViewAsType(source, R.id.tv_intension_diploma, "field 'tv_diploma'", TextView.class);
        target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_intension_city, "field 'tv_city'", TextView.class);
        target.tv_job = Utils.findRequiredViewAsType(source, R.id.tv_intension_job, "field 'tv_job'", TextView.class);
        target.tv_skill = Utils.findRequiredViewAsType(source, R.id.tv_intension_skill, "field 'tv_skill'", TextView.class);
        target.tv_salary = Utils.findRequiredViewAsType(source, R.id.tv_intension_salary, "field 'tv_salary'", TextView.class);
        target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_intension_next, "field 'bt_next'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JobIntensionActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.rl_diploma = null;
        target.rl_city = null;
        target.rl_job = null;
        target.rl_skill = null;
        target.rl_salary = null;
        target.tv_diploma = null;
        target.tv_city = null;
        target.tv_job = null;
        target.tv_skill = null;
        target.tv_salary = null;
        target.bt_next = null;
    }
}
