/*
 * Binds the single PLVideoTextureView of ShowVideoResumeActivity's layout into its field and sets
 * that field back to null on unbind(). unbind() may run only once.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class ShowVideoResumeActivity_ViewBinding implements Unbinder {
  private ShowVideoResumeActivity target;

  @UiThread
  public ShowVideoResumeActivity_ViewBinding(ShowVideoResumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowVideoResumeActivity_ViewBinding(ShowVideoResumeActivity target, View source) {
    this.target = target;

    // Throws, naming plVideoTextureView, if R.id.video_view is missing under source or is not a
    // PLVideoTextureView.
    target.plVideoTextureView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'plVideoTextureView'", PLVideoTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowVideoResumeActivity target = this.target;
    // target doubles as the bound flag: null means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plVideoTextureView = null;
  }
}
