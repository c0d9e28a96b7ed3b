/*
 * Looks up eighteen views in a ReleaseCompanyActivity layout by resource id and stores each one
 * into a field of that activity, then sets those fields back to null in unbind. The instance keeps
 * the activity in target from construction until unbind, and unbind may run only once per
 * instance.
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

public class ReleaseCompanyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; null afterwards marks the bindings as already
   * cleared.
   */
  private ReleaseCompanyActivity target;

  @UiThread
  public ReleaseCompanyActivity_ViewBinding(ReleaseCompanyActivity target) {
    // The decor view is the window's root, so every lookup searches the whole activity content;
    // the layout must already be inflated or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseCompanyActivity_ViewBinding(ReleaseCompanyActivity target, View source) {
    // Stored before the lookups so that unbind later knows which activity's fields to clear.
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted field name only
    // labels the error if the view is missing or of another type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.rl_city = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_city, "field 'rl_city'", RelativeLayout.class);
    target.rl_salary = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_salary, "field 'rl_salary'", RelativeLayout.class);
    target.rl_jobSign = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_jobsign, "field 'rl_jobSign'", RelativeLayout.class);
    target.rl_skill = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_skill, "field 'rl_skill'", RelativeLayout.class);
    // Fields and ids need not share a name: rl_experience is read from the id rl_fbresume_jobtime.
    target.rl_experience = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_jobtime, "field 'rl_experience'", RelativeLayout.class);
    target.rl_edu = Utils.findRequiredViewAsType(source, R.id.rl_fbresume_edu, "field 'rl_edu'", RelativeLayout.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_city, "field 'tv_city'", TextView.class);
    target.tv_salary = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_salary, "field 'tv_salary'", TextView.class);
    target.tv_jobSign = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_jobsign, "field 'tv_jobSign'", TextView.class);
    target.tv_skill = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_skill, "field 'tv_skill'", TextView.class);
    target.tv_experience = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_jobtime, "field 'tv_experience'", TextView.class);
    target.tv_edu = Utils.findRequiredViewAsType(source, R.id.tv_fbresume_edu, "field 'tv_edu'", TextView.class);
    target.bt_release = Utils.findRequiredViewAsType(source, R.id.bt_fbresume_release, "field 'bt_release'", Button.class);
    target.iv_preview = Utils.findRequiredViewAsType(source, R.id.iv_fbresume_preview, "field 'iv_preview'", ImageViewRoundOval.class);
    target.ll_parents = Utils.findRequiredViewAsType(source, R.id.ll_parents, "field 'll_parents'", LinearLayout.class);
    // progressBarWidthNumber is filled from the video_progress id as a RoundProgressBar.
    target.progressBarWidthNumber = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'progressBarWidthNumber'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseCompanyActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to these views; code reading them
    // after unbind gets null.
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
