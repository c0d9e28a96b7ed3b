/*
 * Links the back icon, the title and the two message rows of the hub screen to the activity's
 * fields, and unbind nulls them all again. Binding with the activity alone uses its window's decor
 * view as the search root.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class MessageSortActivity_ViewBinding implements Unbinder {
  private MessageSortActivity target;

  @UiThread
  public MessageSortActivity_ViewBinding(MessageSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSortActivity_ViewBinding(MessageSortActivity target, View source) {
    // Stored first so that unbind can later reach the fields it clears.
    this.target = target;

    // A missing id or a mismatched type throws here.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.rl_job = Utils.findRequiredViewAsType(source, R.id.rl_messagesort_job, "field 'rl_job'", RelativeLayout.class);
    target.rl_system = Utils.findRequiredViewAsType(source, R.id.rl_messagesort_system, "field 'rl_system'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSortActivity target = this.target;
    // Nulling target before the fields makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.rl_job = null;
    target.rl_system = null;
  }
}
