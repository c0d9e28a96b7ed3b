/*
 * Connects MineMenuActivity's @BindView fields to the views of its layout and detaches them again.
 * The one-argument constructor uses the window's decor view as the search root. The two-argument
 * one looks up each id, casts the view to the field's type, and fails if a required view is
 * absent. unbind sets every bound field back to null in one pass.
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

public class MineMenuActivity_ViewBinding implements Unbinder {
  private MineMenuActivity target;

  @UiThread
  public MineMenuActivity_ViewBinding(MineMenuActivity target) {
    // The activity's content view must already be set, because every id is searched for under the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMenuActivity_ViewBinding(MineMenuActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when this id is absent or holds a
    // view of another type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_recharge_wechat, "field 'll_wechat'", LinearLayout.class);
    target.ll_ali = Utils.findRequiredViewAsType(source, R.id.ll_recharge_ali, "field 'll_ali'", LinearLayout.class);
    target.bt_commit = Utils.findRequiredViewAsType(source, R.id.bt_recharge_ok, "field 'bt_commit'", Button.class);
    target.tv_leftCount = Utils.findRequiredViewAsType(source, R.id.tv_minemenu_leftcount, "field 'tv_leftCount'", TextView.class);
    target.iv_wechat = Utils.findRequiredViewAsType(source, R.id.iv_recharge_wechat, "field 'iv_wechat'", ImageView.class);
    target.iv_ali = Utils.findRequiredViewAsType(source, R.id.iv_recharge_ali, "field 'iv_ali'", ImageView.class);
    target.rvMineMenuCount = Utils.findRequiredViewAsType(source, R.id.rv_mine_menu_count, "field 'rvMineMenuCount'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMenuActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind finds it null and throws;
    // each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.ll_wechat = null;
    target.ll_ali = null;
    target.bt_commit = null;
    target.tv_leftCount = null;
    target.iv_wechat = null;
    target.iv_ali = null;
    target.rvMineMenuCount = null;
  }
}
