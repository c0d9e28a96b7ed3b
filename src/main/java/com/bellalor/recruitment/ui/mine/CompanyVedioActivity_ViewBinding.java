/*
 * Binds and releases the header and tab views of CompanyVedioActivity. The constructors fetch five
 * required views by id into the activity's fields, and unbind sets them back to null. The
 * one-argument form searches the activity window's decor view.
 */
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
 * 公司视频
 *
 */
public class CompanyVedioActivity_ViewBinding implements Unbinder {
  private CompanyVedioActivity target;

  @UiThread
  public CompanyVedioActivity_ViewBinding(CompanyVedioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyVedioActivity_ViewBinding(CompanyVedioActivity target, View source) {
    this.target = target;

    // The SlidingTabLayout and ViewPager bound here are filled by the activity once its video
    // request returns. A missing id or a wrong class makes the lookup fail, naming the quoted
    // field.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_public_tag, "field 'tv_tag'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_companyvideo_indicator, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_companyvideo_content, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyVedioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws rather than running twice.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_tag = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
