/*
 * Records a short video in parts from the camera and joins the parts into one file. A surface
 * callback opens the camera and starts its preview once the surface exists, and releases the
 * camera when the surface goes. One button drives a state machine from init to recording, then
 * between pause and recording, and each part is written to its own timestamped file under a
 * RecruitmentVideo folder on external storage. The first finished part becomes the main file, and
 * each later part is appended to it on a worker thread. A one-second timer feeds a handler that
 * moves the progress bar and pauses after 31 ticks; the OK icon passes the main file's path on.
 */
package com.bellalor.recruitment.ui.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.common.BaseActivity;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.utils.ScreenUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.utils.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecordVedioActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Values of mRecorderState. onClick moves INIT to RECORDING, then between RECORDING and PAUSE,
     * and never returns to INIT.
     */
    public static final int STATE_PAUSE = 2;
    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    @BindView(R.id.iv_record_close)
    ImageView iv_close;
    @BindView(R.id.bt_record_start)
    Button bt_start;
    @BindView(R.id.iv_record_selcet)
    ImageView iv_select;
    @BindView(R.id.iv_record_ok)
    ImageView iv_ok;
    @BindView(R.id.tv_record_time)
    TextView mRecordTime;
    @BindView(R.id.skb_record_progress)
    SeekBar skb_progress;
    @BindView(R.id.sv_record_content)
    SurfaceView surfaceView;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Screen size from ScreenUtils, used as the fixed size of the preview surface.
     */
    private int width;
    private int height;

    private Camera mCamera;
    private List<Camera.Size> previewSizes;
    private Camera.Size previewSize;
    /**
     * Path of the main file that later parts are merged into; it stays empty until the first pause
     * sets it to that part's path.
     */
    private String saveVideoPath = "";
    private long mPauseTime = 0;
    /**
     * TIMECOUNT serves both as the message code and as the timer period in seconds, so 1 gives a
     * tick every 1000 ms.
     */
    private final int TIMECOUNT = 1;
    private Timer presTimer;
    private TimerTask presTask;
    /**
     * Count of timer ticks and also the progress bar value. It is never reset, so it keeps
     * counting across all parts.
     */
    private int currentTime = 0;

    private int mRecorderState =STATE_INIT;
    private MediaRecorder mediaRecorder;
    /**
     * File of the part being recorded. Each start or resume replaces it with a new timestamped
     * path before startRecord runs.
     */
    private String currentVideoFilePath;
    /**
     * The most recent merge thread. Each new merge joins it first, so merges run one at a time and
     * in order.
     */
    private Thread mergeThread;

    @Override
    public int initView() {
        return R.layout.activity_recordvedio;
    }

    @Override
    protected void initEvent() {
        iv_close.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
        bt_start.setOnClickListener(this);
        skb_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch, so the user cannot drag the bar; only the
                // timer ticks move it.
                return true;
            }
        });

    }

    /**
     * The camera is not opened here. That waits for surfaceCreated through the callback added
     * last.
     */
    @Override
    protected void initLogic() {
        skb_progress.setProgress(0);
        width = ScreenUtils.getScreenWidth(context);
        height = ScreenUtils.getScreenHeight(context);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setFixedSize(width, height);
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceHolder.addCallback(mSurfaceCallBack);
    }

    private void initCamera() {
        if (mCamera != null) {
            releaseCamera();
        }

        // With no argument, Camera.open picks the first back-facing camera and returns null on a
        // device without one.
        mCamera = Camera.open();
        if (mCamera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The preview goes to the surface only when the holder exists, and it is attached
            // before the parameters are set and the preview starts.
            if (mSurfaceHolder != null) {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            }
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            UiUtils.showToast("无法打开相机");
        }
    }

    private void configCameraParams() {
        Camera.Parameters parameters = mCamera.getParameters();
        // The sensor's preview is landscape, so in portrait the display is turned 90 degrees to
        // show it upright.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }

        // Both the size list and the chosen size are kept in fields, because configMediaRecorder
        // uses them to pick the video size.
        previewSizes = parameters.getSupportedPreviewSizes();
        previewSize = getPropPreviewSize(previewSizes);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // The focus mode is set only if the device supports it, since setParameters rejects
        // unsupported values.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            mCamera.cancelAutoFocus();
        }
        // The recording hint tells the camera that the preview will feed video recording.
        parameters.setRecordingHint(true);
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        mCamera.setParameters(parameters);
    }

    // Widest preview size whose aspect ratio is within 0.1 of the screen's; falls back to the first size.
    // Preview sizes are given in the camera's landscape orientation, so the screen's long side is
    // divided by its short side.
    private Camera.Size getPropPreviewSize(List<Camera.Size> previewSizes) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        float screenRatio = (float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);
        int maxWidth = 0;
        // Example: on a 1080x1920 screen the ratio is 1.78. Sizes of 1280x720 and 1920x1080 both
        // match, and the wider 1920x1080 wins; 640x480, at 1.33, is off by 0.44 and is never
        // chosen.
        Camera.Size best = previewSizes.get(0);
        for (Camera.Size s : previewSizes) {
            if (Math.abs(screenRatio - s.width * 1.0f / s.height) < 0.1f && s.width > maxWidth) {
                maxWidth = s.width;
                best = s;
            }
        }
        return best;
    }

    /**
     * Clearing the callback and nulling the field makes this callable again from initCamera and
     * surfaceDestroyed.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Size changes do not reconfigure the camera; the preview keeps the settings made in
            // initCamera.
            if (mSurfaceHolder.getSurface() == null) {
                return;
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * Mutes the system stream, reopens the camera and unlocks it. The unlock must come before
     * configMediaRecorder calls setCamera, or the recorder cannot use the camera.
     */
    public boolean startRecord() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);
        initCamera();
        mCamera.unlock();
        configMediaRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // Each fallback size is tried with its own prepare and start, so true is returned only
            // once the recorder has started.
            try {
                mediaRecorder.setVideoSize(1920, 1080);
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (Exception e2) {
                try {
                    mediaRecorder.setVideoSize(640, 480);
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                } catch (Exception e3) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears the listener and the preview, then stops, which finishes the part's file, and
     * releases. The null field lets onDestroy tell that no recorder is left running.
     */
    public void stopRecord() {
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        // Undoes the mute set in startRecord.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
    }

    /**
     * Runs on a worker thread. It writes the main file plus the newest segment to append.mp4 and
     * renames that over the main file. The segment file is deleted only if the main file exists
     * afterwards. The segment path is taken before the thread starts, since a resume sets a new
     * one, and each merge waits for the one before it, since all of them write append.mp4.
     */
    private void mergeRecordVideoFile() {
        final String segmentPath = currentVideoFilePath;
        final Thread previousMerge = mergeThread;
        mergeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previousMerge != null) {
                        previousMerge.join();
                    }
                    // The main file is listed first and the new part second, so the newest part is
                    // appended at the end.
                    String[] videoArray = {saveVideoPath, segmentPath};
                    VideoUtils.appendVideo(context, getSDPath(context) + "append.mp4", videoArray);
                    File fileMain = new File(saveVideoPath);
                    File fileAppend = new File(getSDPath(context) + "append.mp4");
                    fileAppend.renameTo(fileMain);
                    if (fileMain.exists()) {
                        fileAppend.delete();
                        new File(segmentPath).delete();
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        mergeThread.start();
    }

    /**
     * The handler is created on the main thread, so ticks sent from the Timer thread update the
     * views there. Example: the 31st tick sets currentTime to 31.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == TIMECOUNT) {
                currentTime = currentTime + 1;
                skb_progress.setProgress(currentTime);
                // After 31 ticks the recording is paused as by a tap, which keeps the part.
                if (currentTime > 30) {
                    onClick(bt_start);
                }
            }
        }
    };

    private void refreshControlUI() {
        // This path runs only on the first start from INIT. The button is disabled for 1000 ms so
        // that a quick second tap cannot pause the part at once.
        if (mRecorderState == STATE_RECORDING) {
            startPresTimer();
            bt_start.setBackgroundResource(R.mipmap.app_icon);
            bt_start.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bt_start.setEnabled(true);
                }
            },1000);

            bt_start.setVisibility(View.VISIBLE);
        }

    }

    private void refreshPauseUI() {
        // Pausing stops the timer so that ticks, and with them currentTime, stop while no part is
        // being recorded. Resuming starts a new timer.
        if (mRecorderState == STATE_PAUSE) {
            bt_start.setBackgroundResource(R.mipmap.ic_home_transcribe);
            mPauseTime = SystemClock.elapsedRealtime();
            stopPresTimer();
        } else if (mRecorderState == STATE_RECORDING) {
            bt_start.setBackgroundResource(R.mipmap.app_icon);
            startPresTimer();
        }
    }

    private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // The recorder is reset in place, but the mediaRecorder field still points to it.
            if (mr != null) {
                try {
                    mr.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * The calls follow MediaRecorder's required order: camera and sources first, then the output
     * format, the encoders and sizes, and the output file, all before prepare in startRecord.
     */
    private void configMediaRecorder() {
        mediaRecorder = new MediaRecorder();

        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(mOnErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // The 480p profile supplies only the frame rate.
        CamcorderProfile camcorderProfile = CamcorderProfile
                .get(CamcorderProfile.QUALITY_480P);
        // The bit rates are in bits per second: 44100 for audio and 4 * 1024 * 1024 = 4194304 for
        // video.
        mediaRecorder.setAudioEncodingBitRate(44100);
        mediaRecorder.setVideoEncodingBitRate(4 * 1024 * 1024);

        mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);

        // The file is tagged for playback rotated 90 degrees.
        mediaRecorder.setOrientationHint(90);

        // VideoUtils picks the video size from the preview sizes and the chosen preview width.
        Camera.Size videoSize = VideoUtils.bestVideoSize(previewSizes, previewSize.width);

        mediaRecorder.setVideoSize(videoSize.width, videoSize.height);

        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    /**
     * Returns the folder path with a trailing slash, creating the folder if it does not exist. If
     * storage is not mounted it shows a toast and returns null, and callers then return.
     */
    public static String getSDPath(Context context) {
        String state = Environment.getExternalStorageState();
        if ("mounted".equals(state)) {
            File sdCardDire = Environment.getExternalStorageDirectory();
            File dire = new File(sdCardDire.toString() + "/RecruitmentVideo/");
            if (!dire.exists()) {
                dire.mkdir();
            }
            return sdCardDire.toString() + "/RecruitmentVideo/";
        } else {
            UiUtils.showToast("未找到存储卡，无法拍摄小视频！");
            return null;
        }
    }

    private String getVideoName() {
        // The timestamp has millisecond precision, so a part started within the same second gets its own file.
        return "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".mp4";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_record_close:
                stopPresTimer();
                finish();
                break;
            case R.id.bt_record_start:
                if (mRecorderState == STATE_INIT) {
                    if (getSDPath(getApplicationContext()) == null) {
                        return;
                    }
                    // The path is built here, before startRecord, because configMediaRecorder
                    // reads it as the output file.
                    currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();
                    // If starting fails, the state stays STATE_INIT.
                    if (!startRecord()) {
                        return;
                    }
                    mRecorderState = STATE_RECORDING;
                    refreshControlUI();
                } else if (mRecorderState == STATE_RECORDING) {
                    // A focus pass runs before the part stops. On success the callback cancels it
                    // so that the focus mode set earlier resumes.
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                mCamera.cancelAutoFocus();
                            }
                        }
                    });
                    mRecorderState = STATE_PAUSE;
                    stopRecord();
                    refreshPauseUI();
                    // The first pause keeps its part as the main file. Each later pause merges its
                    // new part into that file.
                    if ("".equals(saveVideoPath)) {
                        saveVideoPath = currentVideoFilePath;
                    } else {
                        mergeRecordVideoFile();
                    }

                } else if (mRecorderState == STATE_PAUSE) {
                    // After the tick limit has forced a pause, further taps no longer resume
                    // recording.
                    if (currentTime > 30) {
                        return;
                    }
                    if (getSDPath(getApplicationContext()) == null) {
                        return;
                    }
                    currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();
                    if (!startRecord()) {
                        return;
                    }

                    mRecorderState = STATE_RECORDING;
                    refreshPauseUI();

                }
                break;
            case R.id.iv_record_ok:
                // The next screen gets the main file's path and is chosen by the current role:
                // resume release for a user, company release otherwise.
                startActivity(new Intent(context, SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER ? ReleaseResumeActivity.class
                        : ReleaseCompanyActivity.class).putExtra("videoFilePath", saveVideoPath));
                break;
        }
    }

    /**
     * A screen closed while recording stops the timer and its queued ticks, and releases the
     * recorder that no pause has stopped, undoing the mute of startRecord.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPresTimer();
        // Removing queued messages keeps ticks posted before the timer stopped from reaching
        // onClick after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
        }
    }

    /**
     * A new task is made on every start. The first tick comes one second after the start, then one
     * each second.
     */
    private void startPresTimer() {
        presTask = new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {

                    Message msg = new Message();
                    msg.what = TIMECOUNT;
                    mHandler.sendMessage(msg);
                }

            }
        };
        if (presTimer == null) {
            presTimer = new Timer();
        }
        presTimer.schedule(presTask, TIMECOUNT * 1000L, TIMECOUNT * 1000L);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is nulled and startPresTimer
     * creates a fresh one.
     */
    private void stopPresTimer() {
        if (presTimer != null) {
            presTimer.cancel();
            presTimer = null;
        }
        if (presTask != null) {
            presTask.cancel();
            presTask = null;
        }


    }
}
