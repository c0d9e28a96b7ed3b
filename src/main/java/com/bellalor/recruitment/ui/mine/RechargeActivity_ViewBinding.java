/*
 * Assigns RechargeActivity's nine view fields from the layout by id and nulls them all on unbind.
 * The constructor that takes only the activity searches its decor view, so the content view must
 * already be set. Each lookup fails with an error naming the field if the id is absent or the view
 * has another type. unbind works once: it drops its own target reference first and throws on any
 * later call.
 */
package com.bellalor.recruitment.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    // Kept so unbind can later clear the same activity's fields.
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_recharge_wechat, "field 'll_wechat'", LinearLayout.class);
    target.ll_ali = Utils.findRequiredViewAsType(source, R.id.ll_recharge_ali, "field 'll_ali'", LinearLayout.class);
    target.bt_commit = Utils.findRequiredViewAsType(source, R.id.bt_recharge_ok, "field 'bt_commit'", Button.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_recharge_banner, "field 'iv_banner'", ImageView.class);
    target.iv_wechat = Utils.findRequiredViewAsType(source, R.id.iv_recharge_wechat, "field 'iv_wechat'", ImageView.class);
    target.iv_ali = Utils.findRequiredViewAsType(source, R.id.iv_recharge_ali, "field 'iv_ali'", ImageView.class);
    target.rvMineMenuCount = Utils.findRequiredViewAsType(source, R.id.rv_mine_menu_count, "field 'rvMineMenuCount'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // Because this.target is nulled before the fields are cleared, a repeat call stops here
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.ll_wechat = null;
    target.ll_ali = null;
    target.bt_commit = null;
    target.iv_banner = null;
    target.iv_wechat = null;
    target.iv_ali = null;
    target.rvMineMenuCount = null;
  }
}
