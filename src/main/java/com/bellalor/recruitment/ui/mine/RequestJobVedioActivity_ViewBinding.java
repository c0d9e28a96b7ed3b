/*
 * Finds RequestJobVedioActivity's back icon, title and video list by id, assigns them to its
 * fields, and clears them on unbind; a missing or mistyped view makes construction fail with a
 * message naming the field.
 */
package com.bellalor.recruitment.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class RequestJobVedioActivity_ViewBinding implements Unbinder {
  private RequestJobVedioActivity target;

  @UiThread
  public RequestJobVedioActivity_ViewBinding(RequestJobVedioActivity target) {
    // Searches from the decor view, which contains the layout the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequestJobVedioActivity_ViewBinding(RequestJobVedioActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_myvideo_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestJobVedioActivity target = this.target;
    // unbind may run only once; the first call nulls target, so a second one ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.recyclerView = null;
  }
}
