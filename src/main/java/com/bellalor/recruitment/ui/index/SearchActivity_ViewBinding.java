/*
 * Wires the views of a SearchActivity layout into that activity's fields and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one searches any given root. Each lookup throws an exception naming the field when the id is
 * missing. A second unbind throws, because the first one sets target to null.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a repeated unbind is detected.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each typed lookup casts to the field's declared view class. v_line uses the untyped lookup,
    // so any View fits there.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_public_tag, "field 'tv_tag'", TextView.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_public_bottomline, "field 'v_line'");
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_selectschool_input, "field 'et_input'", EditText.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_selectschool_search, "field 'tv_search'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a later unbind fails at the check above rather than
    // nulling the fields twice.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_tag = null;
    target.v_line = null;
    target.et_input = null;
    target.tv_search = null;
    target.recyclerView = null;
  }
}
