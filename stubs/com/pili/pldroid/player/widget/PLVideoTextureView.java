/*
 * Stand-in for the PLDroidPlayer video view: renders nothing (a plain FrameLayout, so a cover view
 * set on it stays in sight), but keeps the playback state of the given path on a clock. After
 * setVideoPath it gets ready on the main looper: a local file is read with MediaMetadataRetriever
 * for its duration and size, a network address gets duration 0 (unknown); a missing path or file is
 * reported to the error listener. Then it tells the prepared listener (and the size listener when
 * the size is known), plays once start() has been called, reporting info 3 (first frame due) at the
 * first start, and at the end of a known duration tells the completion listener, or starts over
 * when looping. The position runs with the play speed (0xNNNNDDDD = NNNN/DDDD). Playback controls
 * (IMediaController) are driven through this view.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.File;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    // 首帧（开始播放时报告）
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    // 打不开：既不是 -3（会自动重连）也不是 -4（拖动失败）
    private static final int ERROR_CODE_OPEN_FAILED = -2;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String path;
    private int state = STATE_IDLE;
    private boolean targetPlaying;
    private boolean firstFrameReported;
    private boolean looping;
    private long prepareStartedAt;
    private long duration;
    private boolean localFile;
    // position when the clock last stopped or restarted, and the uptime it restarted at (-1: stopped)
    private long positionMs;
    private long startedAt = -1;
    private int speedNumerator = 1;
    private int speedDenominator = 1;

    private int displayAspectRatio;
    private int displayOrientation;
    private AVOptions avOptions;
    private View coverView;
    private View bufferingIndicator;
    private IMediaController mediaController;

    private PLOnPreparedListener onPreparedListener;
    private PLOnInfoListener onInfoListener;
    private PLOnErrorListener onErrorListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnVideoFrameListener onVideoFrameListener;
    private PLOnAudioFrameListener onAudioFrameListener;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            prepare();
        }
    };

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            complete();
        }
    };

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public void setDisplayOrientation(int degree) {
        displayOrientation = degree;
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(state == STATE_PREPARING ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        onVideoFrameListener = listener;
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
        onAudioFrameListener = listener;
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(this);
            mediaController.setEnabled(isReady());
        }
    }

    /**
     * Opens the path anew: the old playback stops, and the view gets ready on the main looper.
     */
    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    private void open() {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(completionTask);
        state = STATE_PREPARING;
        targetPlaying = false;
        firstFrameReported = false;
        duration = 0;
        positionMs = 0;
        startedAt = -1;
        prepareStartedAt = SystemClock.uptimeMillis();
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        if (mediaController != null) {
            mediaController.setEnabled(false);
        }
        handler.post(prepareTask);
    }

    private void prepare() {
        int width = 0;
        int height = 0;
        Uri uri = TextUtils.isEmpty(path) ? null : Uri.parse(path);
        String scheme = uri == null ? null : uri.getScheme();
        localFile = uri != null && (scheme == null || "file".equals(scheme));
        if (uri == null || (localFile && !new File(uri.getPath()).isFile())) {
            fail();
            return;
        }
        if (localFile) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(uri.getPath());
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                fail();
                return;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        state = STATE_PREPARED;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared((int) (SystemClock.uptimeMillis() - prepareStartedAt));
        }
        if (width > 0 && height > 0 && onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }
        if (targetPlaying && state == STATE_PREPARED) {
            play();
        }
    }

    private static long parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void fail() {
        state = STATE_ERROR;
        targetPlaying = false;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
        if (onErrorListener != null) {
            onErrorListener.onError(ERROR_CODE_OPEN_FAILED);
        }
    }

    private boolean isReady() {
        return state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED
                || state == STATE_COMPLETED;
    }

    private void play() {
        state = STATE_PLAYING;
        startedAt = SystemClock.uptimeMillis();
        if (!firstFrameReported) {
            firstFrameReported = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        if (state == STATE_PLAYING && duration > 0) {
            long left = Math.max(0, duration - positionMs);
            handler.postDelayed(completionTask, left * speedDenominator / speedNumerator);
        }
    }

    private void complete() {
        if (state != STATE_PLAYING) {
            return;
        }
        if (looping) {
            positionMs = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        positionMs = duration;
        startedAt = -1;
        state = STATE_COMPLETED;
        targetPlaying = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    /**
     * Plays once ready; a stopped view opens its path again first, a finished one starts over.
     */
    @Override
    public void start() {
        if (state == STATE_IDLE && path != null) {
            open();
        }
        targetPlaying = true;
        if (state == STATE_COMPLETED) {
            positionMs = 0;
        }
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            play();
        }
    }

    @Override
    public void pause() {
        targetPlaying = false;
        if (state == STATE_PLAYING) {
            positionMs = getCurrentPosition();
            startedAt = -1;
            state = STATE_PAUSED;
            handler.removeCallbacks(completionTask);
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(completionTask);
        state = STATE_IDLE;
        targetPlaying = false;
        positionMs = 0;
        startedAt = -1;
        if (mediaController != null) {
            mediaController.setEnabled(false);
        }
    }

    public void setPlaySpeed(int speed) {
        int numerator = speed >>> 16;
        int denominator = speed & 0xFFFF;
        if (numerator == 0 || denominator == 0) {
            return;
        }
        if (startedAt >= 0) {
            positionMs = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        speedNumerator = numerator;
        speedDenominator = denominator;
        scheduleCompletion();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        if (startedAt < 0) {
            return positionMs;
        }
        long position = positionMs + (SystemClock.uptimeMillis() - startedAt) * speedNumerator / speedDenominator;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public void seekTo(long pos) {
        if (!isReady()) {
            return;
        }
        positionMs = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        scheduleCompletion();
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public int getBufferPercentage() {
        return isReady() && localFile ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return super.onTouchEvent(event) || mediaController != null;
    }
}
