/*
 * Connects the company-info screen's layout to the fields of SetCompanyInfoActivity through
 * ButterKnife. The constructor looks up each view by its resource id inside a source view and
 * stores it in the matching activity field, and unbind later sets those same fields back to null.
 * The one-argument constructor uses the activity's window decor view as the source, so the layout
 * must already be set on the window when binding happens. A binding is single-use: after unbind it
 * holds no target, and a second unbind throws.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

public class SetCompanyInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private SetCompanyInfoActivity target;

  @UiThread
  public SetCompanyInfoActivity_ViewBinding(SetCompanyInfoActivity target) {
    // Delegates with the decor view, the root of the whole window, so an id anywhere in the
    // content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCompanyInfoActivity_ViewBinding(SetCompanyInfoActivity target, View source) {
    // Kept so that unbind knows which activity's fields to clear.
    this.target = target;

    // Each lookup is required: if the id is absent from source, or the view is not of the given
    // class, ButterKnife throws, and the quoted description names the field in that error. Screen
    // setup therefore fails at once rather than leaving a field null.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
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
    target.tv_upload1 = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo_upload1, "field 'tv_upload1'", TextView.class);
    target.tv_upload2 = Utils.findRequiredViewAsType(source, R.id.tv_companyinfo_upload2, "field 'tv_upload2'", TextView.class);
    target.rl_license = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_license, "field 'rl_license'", RelativeLayout.class);
    target.rl_requisition = Utils.findRequiredViewAsType(source, R.id.rl_companyinfo_requisition, "field 'rl_requisition'", RelativeLayout.class);
    target.bt_commit = Utils.findRequiredViewAsType(source, R.id.bt_companyinfo_commit, "field 'bt_commit'", Button.class);
    // ri_header is typed as the app's ImageViewRoundOval, so the layout element with this id must
    // be that widget or a subclass of it.
    target.ri_header = Utils.findRequiredViewAsType(source, R.id.ri_companyinfo_header, "field 'ri_header'", ImageViewRoundOval.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_companyinfo_address, "field 'et_address'", EditText.class);
    // The field name does not follow the id here: parent is bound to R.id.main, which must be a
    // LinearLayout.
    target.parent = Utils.findRequiredViewAsType(source, R.id.main, "field 'parent'", LinearLayout.class);
    target.iv_license = Utils.findRequiredViewAsType(source, R.id.iv_companyinfo_license, "field 'iv_license'", ImageView.class);
    target.iv_requisition = Utils.findRequiredViewAsType(source, R.id.iv_companyinfo_requisition, "field 'iv_requisition'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCompanyInfoActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referencing the activity even though the
    // local copy is still used below.
    this.target = null;

    // Nulling each field drops the activity's references to views of the old layout; any use of
    // these fields after unbind will meet null.
    target.iv_back = null;
    target.tv_title = null;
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
    target.tv_upload1 = null;
    target.tv_upload2 = null;
    target.rl_license = null;
    target.rl_requisition = null;
    target.bt_commit = null;
    target.ri_header = null;
    target.et_address = null;
    target.parent = null;
    target.iv_license = null;
    target.iv_requisition = null;
  }
}
