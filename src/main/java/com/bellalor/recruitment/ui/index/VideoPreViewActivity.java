/*
 * Plays one local video for preview in a texture view, taking its path from the "videoPath" intent
 * extra. initLogic sets up the player, attaches each listener and a media controller, and shows a
 * progress dialog that the prepared callback closes. Playback is started in onResume and paused in
 * onPause, so after setup the screen's lifecycle drives the player, and onDestroy stops it. Of the
 * callbacks, the info listener rotates the display, the error listener closes the screen for most
 * codes, and the speed controller changes the play speed.
 */
package com.bellalor.recruitment.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.widget.MediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoPreViewActivity extends BaseActivity {
    @BindView(R.id.tv_public_title)
    TextView tv_title;
    @BindView(R.id.iv_public_back)
    ImageView iv_back;
    @BindView(R.id.video_pltextureview)
    PLVideoTextureView plVideoTextureView;

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initLogic() {
        tv_title.setText("预览视频");
        // If the extra is absent, getStringExtra returns null and that null is passed on to
        // setVideoPath unchanged.
        String filePath = getIntent().getStringExtra("videoPath");
        plVideoTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        // With looping off, playback stops at the end instead of restarting, and the completion
        // listener then does nothing.
        plVideoTextureView.setLooping(false);
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_MEDIACODEC, 2);
        plVideoTextureView.setAVOptions(options);
        plVideoTextureView.setVideoPath(filePath);
        // Within this class the dialog is closed only by onPrepared, so it stays up until the
        // player reports it is prepared.
        startProgressDialog();
        plVideoTextureView.setOnCompletionListener(mOnCompletionListener);
        plVideoTextureView.setOnPreparedListener(onPreparedListener);
        plVideoTextureView.setOnErrorListener(mOnErrorListener);
        plVideoTextureView.setOnInfoListener(mOnInfoListener);
        plVideoTextureView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        plVideoTextureView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        plVideoTextureView.setOnVideoFrameListener(mOnVideoFrameListener);
        plVideoTextureView.setOnAudioFrameListener(mOnAudioFrameListener);
        // The controller supplies the on-screen playback controls and reports its speed buttons
        // through mOnClickSpeedAdjustListener.
        MediaController mediaController = new MediaController(this, false, false);
        mediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        plVideoTextureView.setMediaController(mediaController);
    }

    //准备完成后的回调，主要用于隐藏加载框
    PLOnPreparedListener onPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            stopProgressDialog();
        }
    };

    //倍速播放的回调
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        // Each button passes one fixed int to setPlaySpeed and keeps no speed state, so pressing
        // the same button again sets the same value.
        @Override
        public void onClickNormal() {
            plVideoTextureView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            plVideoTextureView.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            plVideoTextureView.setPlaySpeed(65538);
        }
    };
    //只处理视频旋转的信息
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            // Every listed code and any unlisted one just break, so only 10001 changes anything.
            switch (what) {
                case 3:
                case 200:
                case 340:
                case 701:
                case 702:
                case 802:
                case 901:
                case 8088:
                case 10002:
                case 10003:
                case 10004:
                case 10005:
                    break;
                case 10001:
                    // The display is turned to 360 minus extra, so an extra of 90 sets orientation
                    // 270 and an extra of 0 sets 360.
                    plVideoTextureView.setDisplayOrientation(360 - extra);
                    break;
                default:
                    break;
            }
        }
    };
    //用于错误的时候调用，预览的时候统一处理，关闭预览界面
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // Codes -4 and -3 leave the screen open and differ only in the boolean returned to the
            // player, while any other code finishes the activity and returns true.
            switch (errorCode) {
                case -4:
                    return true;
                case -3:
                    return false;
                default:
                    finish();
                    return true;
            }
        }
    };
    //播放完成后执行回调，预览界面不处理
    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {

        }
    };
    //播放过程中执行回调，预览界面不处理
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {

        }
    };
    //不考虑
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    };
    //不考虑
    private PLOnVideoFrameListener mOnVideoFrameListener = new PLOnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {

        }
    };
    //不考虑
    private PLOnAudioFrameListener mOnAudioFrameListener = new PLOnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channel, int datawidth, long ts) {

        }
    };


    // 设置视图
    @Override
    public int initView() {
        // The layout must contain the three ids bound to the fields above, or the view lookup
        // throws.
        return R.layout.activity_videopreview;
    }

    //复写
    @Override
    protected void onPause() {
        super.onPause();
        // Together with start() in onResume, this keeps playback running only while the screen is
        // in the foreground.
        plVideoTextureView.pause();
    }

    //复写
    @Override
    protected void onResume() {
        super.onResume();
        // This is the only start() call in the class, so the first resume after initLogic begins
        // playing the path set there.
        plVideoTextureView.start();
    }

    //复写
    @Override
    protected void onDestroy() {
        // 停止播放器（在基类解绑控件之前）
        if (plVideoTextureView != null) {
            // The null check keeps a field that has already been cleared from throwing here.
            plVideoTextureView.stopPlayback();
        }
        super.onDestroy();
    }
}
