/*
 * Connects each of VedioDetailActivity's eighteen view fields, the video player included, to the
 * view with the matching id under a root view, and nulls them all again in unbind. The
 * one-argument constructor takes the activity window's decor view as that root, so the content
 * view must be set before it runs.
 */
package com.bellalor.recruitment.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalor.recruitment.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VedioDetailActivity_ViewBinding implements Unbinder {
  private VedioDetailActivity target;

  @UiThread
  public VedioDetailActivity_ViewBinding(VedioDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VedioDetailActivity_ViewBinding(VedioDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view cannot be cast to the listed type, and
    // the quoted text names the field in that error. The activity's layout must therefore contain
    // all eighteen ids, including those the activity never writes to.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_videodetial_back, "field 'iv_back'", ImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_videodetial_delete, "field 'iv_delete'", ImageView.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_index_thumb, "field 'iv_thumb'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_index_play, "field 'iv_play'", ImageView.class);
    target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_index_praise, "field 'tv_praise'", TextView.class);
    target.tv_watch = Utils.findRequiredViewAsType(source, R.id.tv_index_watch, "field 'tv_watch'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_index_share, "field 'tv_share'", TextView.class);
    target.tv_job = Utils.findRequiredViewAsType(source, R.id.tv_index_job, "field 'tv_job'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_index_atcity, "field 'tv_city'", TextView.class);
    target.tv_areas = Utils.findRequiredViewAsType(source, R.id.tv_index_areas, "field 'tv_areas'", TextView.class);
    target.tv_jobTime = Utils.findRequiredViewAsType(source, R.id.tv_index_jobtime, "field 'tv_jobTime'", TextView.class);
    target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_index_education, "field 'tv_education'", TextView.class);
    target.tv_skill1 = Utils.findRequiredViewAsType(source, R.id.tv_index_skill1, "field 'tv_skill1'", TextView.class);
    target.tv_skill2 = Utils.findRequiredViewAsType(source, R.id.tv_index_skill2, "field 'tv_skill2'", TextView.class);
    target.tv_skill3 = Utils.findRequiredViewAsType(source, R.id.tv_index_skill3, "field 'tv_skill3'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_index_money, "field 'tv_money'", TextView.class);
    // The player is looked up as its own widget class, so the layout must place that class at
    // video_view; a view of any other type fails here.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PLVideoTextureView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.rl_index_header, "field 'header'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VedioDetailActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, in the same set, so the activity
    // keeps no view references once unbind returns.
    target.iv_back = null;
    target.iv_delete = null;
    target.iv_thumb = null;
    target.iv_play = null;
    target.tv_praise = null;
    target.tv_watch = null;
    target.tv_share = null;
    target.tv_job = null;
    target.tv_city = null;
    target.tv_areas = null;
    target.tv_jobTime = null;
    target.tv_education = null;
    target.tv_skill1 = null;
    target.tv_skill2 = null;
    target.tv_skill3 = null;
    target.tv_money = null;
    target.videoView = null;
    target.header = null;
  }
}
