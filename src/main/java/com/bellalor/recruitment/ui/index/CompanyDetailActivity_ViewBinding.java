/*
 * Implements ButterKnife's generated binding for CompanyDetailActivity. The constructor looks up
 * each view by id under a root view, checks its type, and assigns it to the matching activity
 * field. unbind clears those fields and the stored target, so a second call throws.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

public class CompanyDetailActivity_ViewBinding implements Unbinder {
  private CompanyDetailActivity target;

  @UiThread
  public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_public_tag, "field 'tv_tag'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_companydetial_icon, "field 'iv_icon'", ImageViewRoundOval.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_companydetial_name, "field 'tv_name'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_companydetial_indicator, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_companydetial_content, "field 'viewPager'", ViewPager.class);
    target.bt_follow = Utils.findRequiredViewAsType(source, R.id.bt_companydetial_follow, "field 'bt_follow'", Button.class);
    target.bt_checkInfo = Utils.findRequiredViewAsType(source, R.id.bt_companydetial_checkinfo, "field 'bt_checkInfo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDetailActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer references the activity
    // after this point.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_tag = null;
    target.iv_icon = null;
    target.tv_name = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.bt_follow = null;
    target.bt_checkInfo = null;
  }
}
