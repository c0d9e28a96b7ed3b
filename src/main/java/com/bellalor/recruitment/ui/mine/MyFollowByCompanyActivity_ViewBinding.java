package com.bellalor.recruitment.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellalor.recruitment.R;

/**
 * Binds the four views of MyFollowByCompanyActivity, including the SlidingTabLayout and the
 * ViewPager. Each view is required and must have its declared type.
 */
public class MyFollowByCompanyActivity_ViewBinding implements Unbinder {
  private MyFollowByCompanyActivity target;

  @UiThread
  public MyFollowByCompanyActivity_ViewBinding(MyFollowByCompanyActivity target) {
    // The decor view is the search root, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFollowByCompanyActivity_ViewBinding(MyFollowByCompanyActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_follow_indicator, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_follow_content, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowByCompanyActivity target = this.target;
    // A second unbind throws. The first call nulls target and every bound field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
