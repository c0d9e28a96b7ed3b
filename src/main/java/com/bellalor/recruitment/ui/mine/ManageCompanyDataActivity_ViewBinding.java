/*
 * Connects the 24 @BindView fields of ManageCompanyDataActivity to views under a root view, and
 * later releases them. The constructor looks up each id and writes the typed reference straight
 * into the activity's package-visible field. unbind clears the same 24 fields and the stored
 * target, so it can run only once.
 */
package com.bellalor.recruitment.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

/**
 * Typed as Unbinder so a caller can release the views through that interface alone.
 */
public class ManageCompanyDataActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private ManageCompanyDataActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set or
   * every lookup fails.
   */
  @UiThread
  public ManageCompanyDataActivity_ViewBinding(ManageCompanyDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field, if the id is absent under source or the view is not of
   * the given class. The layout, the field types and the annotations must therefore stay in step.
   */
  @UiThread
  public ManageCompanyDataActivity_ViewBinding(ManageCompanyDataActivity target, View source) {
    this.target = target;

    // iv_public_back and tv_public_tag are the two ids that ManageCompanyDataActivity.onClick
    // switches on; changing them means changing that switch too.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.iv_license = Utils.findRequiredViewAsType(source, R.id.iv_companyinfo_license, "field 'iv_license'", ImageView.class);
    target.iv_requisition = Utils.findRequiredViewAsType(source, R.id.iv_companyinfo_requisition, "field 'iv_requisition'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_public_tag, "field 'tv_tag'", TextView.class);
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_headericon, "field 'rl_header'", RelativeLayout.class);
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_name, "field 'rl_name'", RelativeLayout.class);
    target.rl_area = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_area, "field 'rl_area'", RelativeLayout.class);
    target.rl_address = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_address, "field 'rl_address'", RelativeLayout.class);
    target.rl_contacts = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_contacts, "field 'rl_contacts'", RelativeLayout.class);
    target.rl_phone = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_phone, "field 'rl_phone'", RelativeLayout.class);
    target.tv_simple1 = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo_simple1, "field 'tv_simple1'", TextView.class);
    target.tv_simple2 = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo_simple2, "field 'tv_simple2'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo_area, "field 'tv_area'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo_companyname, "field 'tv_name'", TextView.class);
    target.tv_contacts = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo_contacts, "field 'tv_contacts'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo_phone, "field 'tv_phone'", TextView.class);
    target.rl_license = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_license, "field 'rl_license'", RelativeLayout.class);
    target.rl_requisition = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_requisition, "field 'rl_requisition'", RelativeLayout.class);
    target.bt_commit = Utils.findRequiredViewAsType(source, R.id.bt_companyinfo_commit, "field 'bt_commit'", Button.class);
    // Bound as the custom ImageViewRoundOval, so the layout must declare that class for this id.
    target.ri_header = Utils.findRequiredViewAsType(source, R.id.ri_companyinfo_header, "field 'ri_header'", ImageViewRoundOval.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_companyinfo_address, "field 'et_address'", EditText.class);
    target.rl_tag = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_tag, "field 'rl_tag'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageCompanyDataActivity target = this.target;
    // The target was nulled by the first call, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the activity object lives on; code that
    // touches these fields after unbind gets a NullPointerException.
    target.iv_back = null;
    target.iv_license = null;
    target.iv_requisition = null;
    target.tv_title = null;
    target.tv_tag = null;
    target.rl_header = null;
    target.rl_name = null;
    target.rl_area = null;
    target.rl_address = null;
    target.rl_contacts = null;
    target.rl_phone = null;
    target.tv_simple1 = null;
    target.tv_simple2 = null;
    target.tv_area = null;
    target.tv_name = null;
    target.tv_contacts = null;
    target.tv_phone = null;
    target.rl_license = null;
    target.rl_requisition = null;
    target.bt_commit = null;
    target.ri_header = null;
    target.et_address = null;
    target.rl_tag = null;
    target.tvState = null;
  }
}
