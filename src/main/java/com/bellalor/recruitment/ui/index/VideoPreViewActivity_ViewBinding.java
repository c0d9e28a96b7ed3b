/*
 * Fills VideoPreViewActivity's three view fields by looking up their ids in a source view, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that source. Each lookup throws if its id is missing or the view has another type, and unbind
 * clears target first, so a second call throws IllegalStateException.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoPreViewActivity_ViewBinding implements Unbinder {
  private VideoPreViewActivity target;

  @UiThread
  public VideoPreViewActivity_ViewBinding(VideoPreViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreViewActivity_ViewBinding(VideoPreViewActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_public_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_public_title, "field 'tv_title'", TextView.class);
    target.plVideoTextureView = Utils.findRequiredViewAsType(source, R.id.video_pltextureview, "field 'plVideoTextureView'", PLVideoTextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.plVideoTextureView = null;
  }
}
