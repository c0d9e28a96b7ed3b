/*
 * Plays one video in a loop with its job details laid over it, and lets the user delete it. The
 * video record and its list position arrive as intent extras in initLogic, which fills the text
 * views and prepares the player. onResume starts playback, onPause pauses it and onDestroy stops
 * it. Deleting goes through a confirmation dialog to deleteVideo, whose success posts the position
 * on the default EventBus and closes the screen.
 */
package com.bellalor.recruitment.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.constant.UIConstant;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.ApiEntity;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.utils.AnimDialogUtils;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class VedioDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.video_view)
    PLVideoTextureView videoView;
    @BindView(R.id.iv_index_thumb)
    ImageView iv_thumb;
    @BindView(R.id.iv_index_play)
    ImageView iv_play;
    @BindView(R.id.tv_index_praise)
    TextView tv_praise;
    @BindView(R.id.tv_index_watch)
    TextView tv_watch;
    @BindView(R.id.tv_index_share)
    TextView tv_share;
    @BindView(R.id.tv_index_job)
    TextView tv_job;
    @BindView(R.id.tv_index_atcity)
    TextView tv_city;
    @BindView(R.id.tv_index_areas)
    TextView tv_areas;
    @BindView(R.id.tv_index_jobtime)
    TextView tv_jobTime;
    @BindView(R.id.tv_index_education)
    TextView tv_education;
    @BindView(R.id.tv_index_skill1)
    TextView tv_skill1;
    @BindView(R.id.tv_index_skill2)
    TextView tv_skill2;
    @BindView(R.id.tv_index_skill3)
    TextView tv_skill3;
    @BindView(R.id.tv_index_money)
    TextView tv_money;
    @BindView(R.id.iv_videodetial_back)
    ImageView iv_back;
    @BindView(R.id.iv_videodetial_delete)
    ImageView iv_delete;
    @BindView(R.id.rl_index_header)
    RelativeLayout header;
    /**
     * Set once from the "videoInfo" extra in initLogic; every text shown and the id sent by
     * deleteVideo come from it.
     */
    private VideoDetailBean.Object2Bean.VideoArrBean videoBean;
    /**
     * List position from the intent, 0 when the extra is absent; it is posted back unchanged as
     * the event after a delete.
     */
    private int position;

    public int initView() {
        return R.layout.activity_vediodetail;
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        position = getIntent().getIntExtra("position",0);
        videoBean = (VideoDetailBean.Object2Bean.VideoArrBean) getIntent().getSerializableExtra("videoInfo");
        header.setVisibility(View.GONE);
        tv_job.setText(videoBean.getPositionName());
        tv_city.setText(videoBean.getCity());
        tv_areas.setText(videoBean.getArea());
        tv_jobTime.setText(videoBean.getExperience());
        tv_skill1.setText(videoBean.getTag1());
        tv_skill2.setText(videoBean.getTag2());
        tv_skill3.setText(videoBean.getTag3());
        tv_praise.setText(videoBean.getLikeNum());
        tv_watch.setText(videoBean.getViewNum());
        tv_share.setText(videoBean.getShareNum());
        // Only the upper bound decides the suffix: down "5" and up "8" give "5-8k", and up "8k" is
        // used as is and also gives "5-8k". A "k" on the lower value is kept as it is.
        if (videoBean.getExpectMoneyUp().contains("k")) {
            tv_money.setText(videoBean.getExpectMoneyDown() + "-" + videoBean.getExpectMoneyUp());
        } else {
            tv_money.setText(videoBean.getExpectMoneyDown() + "-" + videoBean.getExpectMoneyUp() + "k");
        }
        // Looping and the paved-parent aspect ratio are set before the path is given; playback
        // itself is started by onResume.
        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        videoView.setLooping(true);
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_MEDIACODEC, 2);
        videoView.setAVOptions(options);
        videoView.setVideoPath(videoBean.getVideoUrl());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_videodetial_back:
                finish();
                break;
            case R.id.iv_videodetial_delete:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        View view = View.inflate(getApplicationContext(), R.layout.dialog_deletevideo, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(VedioDetailActivity.this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        // Touches outside do not close the dialog, so it ends only through the close icon, the
        // cancel button or the confirm button.
        dialog.setCanceledOnTouchOutside(false);
        ImageView iv_close = view.findViewById(R.id.iv_dialog_close);
        Button bt_cancle = view.findViewById(R.id.bt_dialog_cancle);
        Button bt_sure = view.findViewById(R.id.bt_dialog_ok);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dissmiss();
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dissmiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteVideo only starts the request, so the dialog closes at once while the
                // progress dialog from onSubscribe covers the wait.
                deleteVideo();
                dialog.dissmiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stopped before the base class unbinds the views and videoView becomes null.
        videoView.stopPlayback();
        super.onDestroy();
    }

    private void deleteVideo() {
        // Sends the ticket, the video id and the current role as a string. On success the position
        // is posted and the screen finishes; on a false result the server's message is shown and
        // the screen stays. onError or onComplete, whichever ends the stream, closes the progress
        // dialog.
        RetrofitClient.getInstance(CommonUtils.getContext()).deleteVideo(CommonUtils.getTicket(), videoBean.getVideoId(), SysConfig.CURRENTROLE + "", new Observer<ApiEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                VedioDetailActivity.this.startProgressDialog();
            }

            @Override
            public void onNext(ApiEntity apiEntity) {
                if (apiEntity.isResult()) {
                    // position is autoboxed to an Integer, so subscribers receive this event by
                    // the Integer type.
                    EventBus.getDefault().post(position);
                    finish();
                } else {
                    UiUtils.showToast(apiEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToast("网络或服务器异常");
                VedioDetailActivity.this.stopProgressDialog();
            }

            @Override
            public void onComplete() {
                VedioDetailActivity.this.stopProgressDialog();
            }
        });
    }
}
