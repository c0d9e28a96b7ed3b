/*
 * Butter Knife binding for CompanyFragment. The constructor looks up each annotated view by id in
 * the inflated layout and stores it in the fragment's matching field. unbind clears the fields
 * again. One instance serves one fragment until unbind is called.
 */
package com.bellalor.recruitment.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

public class CompanyFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private CompanyFragment target;

  @UiThread
  public CompanyFragment_ViewBinding(CompanyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted text
    // names the field in that error message.
    target.riv_header = Utils.findRequiredViewAsType(source, R.id.riv_company_header, "field 'riv_header'", ImageViewRoundOval.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_name'", TextView.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, R.id.tv_company_chat, "field 'tv_chat'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_company_follow, "field 'tv_follow'", TextView.class);
    target.ll_chat = Utils.findRequiredViewAsType(source, R.id.ll_company_chat, "field 'll_chat'", LinearLayout.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_company_follow, "field 'll_follow'", LinearLayout.class);
    target.rl_manageData = Utils.findRequiredViewAsType(source, R.id.rl_company_managedata, "field 'rl_manageData'", RelativeLayout.class);
    target.rl_vedio = Utils.findRequiredViewAsType(source, R.id.rl_company_vedio, "field 'rl_vedio'", RelativeLayout.class);
    target.rl_follow = Utils.findRequiredViewAsType(source, R.id.rl_company_myfollow, "field 'rl_follow'", RelativeLayout.class);
    target.rl_setting = Utils.findRequiredViewAsType(source, R.id.rl_company_setting, "field 'rl_setting'", RelativeLayout.class);
    target.rl_menu = Utils.findRequiredViewAsType(source, R.id.rl_company_mymenu, "field 'rl_menu'", RelativeLayout.class);
    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_company_ad, "field 'rl_ad'", RelativeLayout.class);
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_mine_ad, "field 'iv_ad'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyFragment target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binder no longer holds the fragment.
    this.target = null;

    // Nulling every view field stops the fragment from holding the destroyed view hierarchy.
    target.riv_header = null;
    target.tv_name = null;
    target.tv_chat = null;
    target.tv_follow = null;
    target.ll_chat = null;
    target.ll_follow = null;
    target.rl_manageData = null;
    target.rl_vedio = null;
    target.rl_follow = null;
    target.rl_setting = null;
    target.rl_menu = null;
    target.rl_ad = null;
    target.iv_ad = null;
  }
}
