/*
 * Binds RecordVedioActivity's seven view fields to views looked up by id under a root view, and
 * nulls them again in unbind. The lookups fill the fields the activity uses in initEvent and
 * initLogic: the close, select and OK icons, the start button, the time label, the progress bar
 * and the preview surface.
 */
package com.bellalor.recruitment.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;

public class RecordVedioActivity_ViewBinding implements Unbinder {
  private RecordVedioActivity target;

  /**
   * Without an explicit root, the window's decor view is searched, which holds the whole content
   * layout.
   */
  @UiThread
  public RecordVedioActivity_ViewBinding(RecordVedioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVedioActivity_ViewBinding(RecordVedioActivity target, View source) {
    this.target = target;

    // Each lookup reports the quoted field name if the id is missing or has another view type, so
    // a renamed id in activity_recordvedio surfaces here.
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_record_close, "field 'iv_close'", ImageView.class);
    target.bt_start = Utils.findRequiredViewAsType(source, R.id.bt_record_start, "field 'bt_start'", Button.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_record_selcet, "field 'iv_select'", ImageView.class);
    target.iv_ok = Utils.findRequiredViewAsType(source, R.id.iv_record_ok, "field 'iv_ok'", ImageView.class);
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mRecordTime'", TextView.class);
    target.skb_progress = Utils.findRequiredViewAsType(source, R.id.skb_record_progress, "field 'skb_progress'", SeekBar.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.sv_record_content, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVedioActivity target = this.target;
    // A second unbind throws because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding no longer holds the activity, even while the
    // view fields below are being nulled.
    this.target = null;

    target.iv_close = null;
    target.bt_start = null;
    target.iv_select = null;
    target.iv_ok = null;
    target.mRecordTime = null;
    target.skb_progress = null;
    target.surfaceView = null;
  }
}
