package com.bellalor.recruitment.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

/**
 * Binds IndexFragment's views by id. Each lookup throws if the view is missing or of another type,
 * so the layout must hold all thirteen ids.
 */
public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_index_content, "field 'frameLayout'", FrameLayout.class);
    target.ll_city = Utils.findRequiredViewAsType(source, R.id.ll_index_city, "field 'll_city'", LinearLayout.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_index_city, "field 'tv_city'", TextView.class);
    target.rl_jobHunter = Utils.findRequiredViewAsType(source, R.id.rl_index_jobhunter, "field 'rl_jobHunter'", RelativeLayout.class);
    target.rl_company = Utils.findRequiredViewAsType(source, R.id.rl_index_company, "field 'rl_company'", RelativeLayout.class);
    target.rl_message = Utils.findRequiredViewAsType(source, R.id.rl_index_message, "field 'rl_message'", RelativeLayout.class);
    target.tv_jobHunter = Utils.findRequiredViewAsType(source, R.id.tv_index_jobhunter, "field 'tv_jobHunter'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_index_company, "field 'tv_company'", TextView.class);
    target.tv_expect = Utils.findRequiredViewAsType(source, R.id.tv_index_expect, "field 'tv_expect'", TextView.class);
    // The two underline views are bound as plain View, so any view type is accepted.
    target.v_jobLine = Utils.findRequiredView(source, R.id.v_index_jobline, "field 'v_jobLine'");
    target.v_companyLine = Utils.findRequiredView(source, R.id.v_index_companyline, "field 'v_companyLine'");
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_index_notice, "field 'iv_point'", ImageView.class);
    target.rl_expect = Utils.findRequiredViewAsType(source, R.id.rl_index_expect, "field 'rl_expect'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its fragment reference before the fields are cleared.
    this.target = null;

    target.frameLayout = null;
    target.ll_city = null;
    target.tv_city = null;
    target.rl_jobHunter = null;
    target.rl_company = null;
    target.rl_message = null;
    target.tv_jobHunter = null;
    target.tv_company = null;
    target.tv_expect = null;
    target.v_jobLine = null;
    target.v_companyLine = null;
    target.iv_point = null;
    target.rl_expect = null;
  }
}
