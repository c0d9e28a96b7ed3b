/*
 * Plays a video resume whose address arrives in the intent extra "videoUrl", using the
 * PLVideoTextureView bound from the layout. initLogic configures the player, sets the path and
 * attaches the error, info and media-controller hooks, and initEvent makes a tap on the video
 * toggle between pause and start. The isPlay flag is shared by the tap handler and the lifecycle
 * methods: onResume starts playback and sets it, and onPause pauses and clears it. onDestroy stops
 * playback before the base class finishes.
 */
package com.bellalor.recruitment.ui.index;

import android.view.View;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.widget.MediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class ShowVideoResumeActivity extends BaseActivity {

    /**
     * Tracks whether this activity last started or paused the player. It is never read back from
     * the player, so it reflects only the calls made here.
     */
    private boolean isPlay;
    @BindView(R.id.video_view)PLVideoTextureView plVideoTextureView;

    @Override
    protected void initEvent() {
        plVideoTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPlay){
                    plVideoTextureView.pause();
                    isPlay=false;
                }else {
                    plVideoTextureView.start();
                    isPlay=true;
                }
            }
        });
    }


    @Override
    protected void initLogic() {
        // The extra is passed unchanged to setVideoPath below.
        String videoUrl=getIntent().getStringExtra("videoUrl");
        plVideoTextureView.setDisplayAspectRatio(1);
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_MEDIACODEC, 2);
        plVideoTextureView.setAVOptions(options);

// Set some listeners
        plVideoTextureView.setVideoPath(videoUrl);
        plVideoTextureView.setOnErrorListener(mOnErrorListener);
        // mOnInfoListener turns the view when the stream reports a rotation.
        plVideoTextureView.setOnInfoListener(mOnInfoListener);

// You can also use a custom MediaController widget
        MediaController mediaController = new MediaController(this,false,false);
        plVideoTextureView.setMediaController(mediaController);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and clearing isPlay keeps the tap toggle in step with the player when the
        // activity leaves the foreground.
        plVideoTextureView.pause();
        isPlay=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so playback resumes without a tap and the next
        // tap pauses.
        plVideoTextureView.start();
        isPlay=true;
    }

    @Override
    protected void onDestroy() {
        // Stopped before the base class unbinds the views; guarded so a null field, for example
        // when views were never bound, does not throw here.
        if (plVideoTextureView != null) {
            plVideoTextureView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public int initView() {
        return R.layout.activity_showvideoresume;
    }
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            // Reacts to a single info code; every other code falls to the default and is ignored.
            switch (what) {
                // video rotation changed
                case 10001:
                    // Turns the reported angle into a display orientation by subtracting it from
                    // 360: extra 90 gives 270, and extra 0 gives 360.
                    plVideoTextureView.setDisplayOrientation(360 - extra);
                    break;
                default:
                    break;
            }
        }
    };
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // Error codes: -4 returns true and keeps the screen open, -3 returns false, and any
            // other code closes the activity.
            switch (errorCode) {
                case -4:
                    return true;
                case -3:
                    return false;
                default:
                    // There is no break here, so control leaves the switch and reaches the final
                    // return true after finish() is requested.
                    finish();
            }
            return true;
        }
    };
}
