/*
 * Connects 37 view fields of ManageDataActivity to views under a root view, and releases them
 * again. The constructor looks up each id and stores the typed reference directly into the
 * activity's package-visible field. The ids fall into three groups: a shared public header, a
 * userinfo group of row layouts with their value texts, and an intension group of the same shape.
 * unbind clears all 37 fields and the target reference, and a second call throws.
 */
package com.bellalor.recruitment.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

/**
 * Typed as Unbinder so callers can release the bindings without depending on this class.
 */
public class ManageDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards is the cleared marker checked there.
   */
  private ManageDataActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set before
   * this runs.
   */
  @UiThread
  public ManageDataActivity_ViewBinding(ManageDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field, when the id is missing under source or the view has
   * another class, so the layout must hold all 37 ids with matching types.
   */
  @UiThread
  public ManageDataActivity_ViewBinding(ManageDataActivity target, View source) {
    this.target = target;

    // iv_public_back, tv_public_title and tv_public_tag are the same header ids that
    // ManageCompanyDataActivity binds, so both layouts must include those shared header views.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    // The id tv_public_tag is stored under the field name tv_save here rather than tv_tag; the
    // quoted field name is what a failed lookup reports.
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_public_tag, "field 'tv_save'", TextView.class);
    // Each userinfo row layout is bound separately from its value text further down, so a row and
    // its text can be handled independently.
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_headericon, "field 'rl_header'", RelativeLayout.class);
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_name, "field 'rl_name'", RelativeLayout.class);
    target.rl_ID = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_ID, "field 'rl_ID'", RelativeLayout.class);
    target.rl_school = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_school, "field 'rl_school'", RelativeLayout.class);
    target.rl_edu = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_edu, "field 'rl_edu'", RelativeLayout.class);
    target.rl_profession = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_profession, "field 'rl_profession'", RelativeLayout.class);
    target.rl_eduStartTime = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_edustarttime, "field 'rl_eduStartTime'", RelativeLayout.class);
    target.rl_eduEndTime = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_eduendtime, "field 'rl_eduEndTime'", RelativeLayout.class);
    target.rl_companyName = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_companyname, "field 'rl_companyName'", RelativeLayout.class);
    target.rl_jobStartTime = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_jobstarttime, "field 'rl_jobStartTime'", RelativeLayout.class);
    target.rl_jobEndTime = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_jobendtime, "field 'rl_jobEndTime'", RelativeLayout.class);
    target.rl_jobType = Utils.findRequiredViewAsType(source, R.id.rl_userinfo_jobtype, "field 'rl_jobType'", RelativeLayout.class);
    // Value texts for the userinfo rows above, in the same order: name, ID, school, edu,
    // profession, the two edu times, company name, the two job times and job type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_name, "field 'tv_name'", TextView.class);
    target.tv_ID = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_ID, "field 'tv_ID'", TextView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_school, "field 'tv_school'", TextView.class);
    target.tv_edu = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_edu, "field 'tv_edu'", TextView.class);
    target.tv_profession = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_profession, "field 'tv_profession'", TextView.class);
    target.tv_eduStartTime = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_edustarttime, "field 'tv_eduStartTime'", TextView.class);
    target.tv_eduEndTime = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_eduendtime, "field 'tv_eduEndTime'", TextView.class);
    target.tv_companyName = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_companyname, "field 'tv_companyName'", TextView.class);
    target.tv_jobStartTime = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_jobstarttime, "field 'tv_jobStartTime'", TextView.class);
    target.tv_jobEndTime = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_jobendtime, "field 'tv_jobEndTime'", TextView.class);
    target.tv_jobType = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_jobtype, "field 'tv_jobType'", TextView.class);
    // Bound as the custom ImageViewRoundOval, so the layout must declare that class for this id.
    target.ri_header = Utils.findRequiredViewAsType(source, R.id.ri_userinfo_header, "field 'ri_header'", ImageViewRoundOval.class);
    // Intension group: five row layouts, followed by their five value texts in matching order.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageDataActivity target = this.target;
    // Because the first call nulls target, a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 37 fields lets the views be collected while the activity object survives;
    // reading them after unbind gives a NullPointerException.
    target.iv_back = null;
    target.tv_title = null;
    target.tv_save = null;
    target.rl_header = null;
    target.rl_name = null;
    target.rl_ID = null;
    target.rl_school = null;
    target.rl_edu = null;
    target.rl_profession = null;
    target.rl_eduStartTime = null;
    target.rl_eduEndTime = null;
    target.rl_companyName = null;
    target.rl_jobStartTime = null;
    target.rl_jobEndTime = null;
    target.rl_jobType = null;
    target.tv_name = null;
    target.tv_ID = null;
    target.tv_school = null;
    target.tv_edu = null;
    target.tv_profession = null;
    target.tv_eduStartTime = null;
    target.tv_eduEndTime = null;
    target.tv_companyName = null;
    target.tv_jobStartTime = null;
    target.tv_jobEndTime = null;
    target.tv_jobType = null;
    target.ri_header = null;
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
  }
}
