/*
 * Butter Knife binding for MainActivity: the constructor looks up seven views by id in a source
 * view and assigns them straight into the activity's fields, and unbind nulls the same seven
 * fields. Each lookup is required, so a layout lacking any of these ids throws during binding,
 * with the field named in the message.
 */
package com.bellalor.recruitment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.NoScrollViewPager;

/**
 * Fills each view field of MainActivity from its layout and clears them all on unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit source view, binding searches the window's decor view, so setContentView
    // must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both presence and class, so a view of another type under this
    // id makes binding fail instead of assigning the wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_content, "field 'viewPager'", NoScrollViewPager.class);
    target.fl_parents = Utils.findRequiredViewAsType(source, R.id.fl_main_parents, "field 'fl_parents'", FrameLayout.class);
    target.iv_index = Utils.findRequiredViewAsType(source, R.id.iv_main_index, "field 'iv_index'", ImageView.class);
    target.iv_mine = Utils.findRequiredViewAsType(source, R.id.iv_main_mine, "field 'iv_mine'", ImageView.class);
    target.iv_realse = Utils.findRequiredViewAsType(source, R.id.iv_main_realse, "field 'iv_realse'", ImageView.class);
    target.rl_index = Utils.findRequiredViewAsType(source, R.id.rl_main_index, "field 'rl_index'", RelativeLayout.class);
    target.rl_mine = Utils.findRequiredViewAsType(source, R.id.rl_main_mine, "field 'rl_mine'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer keeps the activity reachable.
    this.target = null;

    target.viewPager = null;
    target.fl_parents = null;
    target.iv_index = null;
    target.iv_mine = null;
    target.iv_realse = null;
    target.rl_index = null;
    target.rl_mine = null;
  }
}
