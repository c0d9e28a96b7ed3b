/*
 * Connects each view field of SettingActivity to the view with the matching id under a root view,
 * and releases those references again in unbind. The one-argument constructor uses the activity
 * window's decor view as that root, so the layout must already be set when it runs. Each lookup
 * fails with an exception naming the field if its id is missing or the view has another type.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.iv_allow = Utils.findRequiredViewAsType(source, R.id.iv_setting_allow, "field 'iv_allow'", ImageView.class);
    target.iv_push = Utils.findRequiredViewAsType(source, R.id.iv_setting_push, "field 'iv_push'", ImageView.class);
    target.rl_privacy = Utils.findRequiredViewAsType(source, R.id.rl_setting_privacy, "field 'rl_privacy'", RelativeLayout.class);
    target.rl_safeSet = Utils.findRequiredViewAsType(source, R.id.rl_setting_safe, "field 'rl_safeSet'", RelativeLayout.class);
    target.rl_feedBack = Utils.findRequiredViewAsType(source, R.id.rl_setting_report, "field 'rl_feedBack'", RelativeLayout.class);
    target.rl_clear = Utils.findRequiredViewAsType(source, R.id.rl_setting_clear, "field 'rl_clear'", RelativeLayout.class);
    target.rl_exit = Utils.findRequiredViewAsType(source, R.id.rl_setting_exit, "field 'rl_exit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared right after this check, so a second call to unbind throws instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null the activity holds no view references, and any use of these fields after
    // unbind sees null.
    target.iv_back = null;
    target.tv_title = null;
    target.iv_allow = null;
    target.iv_push = null;
    target.rl_privacy = null;
    target.rl_safeSet = null;
    target.rl_feedBack = null;
    target.rl_clear = null;
    target.rl_exit = null;
  }
}
