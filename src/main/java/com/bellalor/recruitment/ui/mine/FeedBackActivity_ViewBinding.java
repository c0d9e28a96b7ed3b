/*
 * Looks up seven views of the feedback screen by resource id and stores them in the activity's
 * fields, then clears the same fields on unbind so the activity stops holding its views. The
 * one-argument constructor searches the window's whole view tree, and each instance can be unbound
 * only once.
 */
package com.bellalor.recruitment.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which treats null as meaning the bindings are
   * already cleared.
   */
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the quoted field, if the id is missing or the view has
    // another type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'et_input'", EditText.class);
    target.tv_indicator = Utils.findRequiredViewAsType(source, R.id.tv_feedback_wordcount, "field 'tv_indicator'", TextView.class);
    target.tv_selectPicCount = Utils.findRequiredViewAsType(source, R.id.tv_feedback_piccount, "field 'tv_selectPicCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_feedback, "field 'recyclerView'", RecyclerView.class);
    target.bt_commit = Utils.findRequiredViewAsType(source, R.id.bt_feedback_commit, "field 'bt_commit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.et_input = null;
    target.tv_indicator = null;
    target.tv_selectPicCount = null;
    target.recyclerView = null;
    target.bt_commit = null;
  }
}
