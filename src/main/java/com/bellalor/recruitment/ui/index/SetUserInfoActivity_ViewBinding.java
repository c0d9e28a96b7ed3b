/*
 * Binds the views of SetUserInfoActivity's layout to that activity's fields, and later releases
 * them. The constructor looks up 27 views by resource id under a source view and assigns each one
 * to the matching field. The activity can use those fields only after this object exists. unbind()
 * then sets the same fields to null and detaches from the activity. The two steps must come in
 * that order, and unbind() succeeds only once.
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
import com.bellalor.recruitment.widget.ImageViewRoundOval;

public class SetUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null in unbind(), which is how a repeated
   * unbind() is detected.
   */
  private SetUserInfoActivity target;

  @UiThread
  public SetUserInfoActivity_ViewBinding(SetUserInfoActivity target) {
    // Uses the window's decor view, the root of the whole activity hierarchy, as the search root.
    // With this form the views are found only once the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUserInfoActivity_ViewBinding(SetUserInfoActivity target, View source) {
    // Each lookup below finds a view by id under source and casts it to the given class. A missing
    // view, or one of another type, fails with an exception whose message uses the quoted field
    // text, so binding stops at the first bad id.
    this.target = target;

    // The same iv_public_back and tv_public_title ids are also bound by SystemMessageActivity, so
    // both layouts carry this common header.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    // Row containers: twelve RelativeLayouts, one per item, from the header icon through the job
    // type.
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
    // Value labels: eleven TextViews whose ids match the rows above, except the header row, whose
    // content is shown by ri_header instead.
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
    target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_userinfo_next, "field 'bt_next'", Button.class);
    // The class passed here must match the widget declared in the layout, or the type check fails
    // at bind time.
    target.ri_header = Utils.findRequiredViewAsType(source, R.id.ri_userinfo_header, "field 'ri_header'", ImageViewRoundOval.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserInfoActivity target = this.target;
    // A second unbind() reaches this point with target already null and throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding drops its reference to the activity and any further call hits
    // the check above.
    this.target = null;

    // Nulls the same 27 fields set in the constructor, so the activity keeps no references into a
    // layout being torn down. Using one of these fields afterwards gives a NullPointerException.
    target.iv_back = null;
    target.tv_title = null;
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
    target.bt_next = null;
    target.ri_header = null;
  }
}
