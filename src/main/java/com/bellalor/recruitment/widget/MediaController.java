/*
 * A bottom control bar for the PLDroid player, built from an inflated layout and driven through
 * the player's MediaPlayerControl. show(timeout) makes it visible, starts a once-per-second
 * progress refresh and schedules an automatic hide, and hide() cancels both posted runnables. The
 * seek bar works on a 0–1000 scale that is mapped to and from milliseconds. While the user drags,
 * the periodic refresh skips updates so it does not pull the thumb back. The play, progress and
 * seek paths each return early until setMediaPlayer has supplied a player.
 */
package com.bellalor.recruitment.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * 播放器控制条：播放/暂停、进度拖动、时间显示，设置了倍速回调时显示慢速/正常/快速
 * 由播放器通过setAnchorView挂到播放画面底部
 */
public class MediaController extends FrameLayout implements IMediaController {

    /**
     * Auto-hide delay in milliseconds, used by show() and after every button tap or finished seek.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Seek bar range; 1000 steps give 0.1% resolution whatever the video length.
     */
    private static final int PROGRESS_MAX = 1000;

    private MediaPlayerControl mPlayer;
    /**
     * Mirrors visibility; the progress runnable stops posting itself again once this is false.
     */
    private boolean mShowing;
    /**
     * True from touch start to touch end on the seek bar; while it is true, automatic progress
     * updates are skipped.
     */
    private boolean mDragging;
    /**
     * Target position in milliseconds chosen during a drag, passed to seekTo when the touch ends.
     */
    private long mDraggingPosition;

    private TextView tv_play;
    private TextView tv_current;
    private TextView tv_total;
    private SeekBar sb_progress;
    private View ll_speed;
    private OnClickSpeedAdjustListener mOnClickSpeedAdjustListener;

    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }

    /**
     * @param useFastForward     是否显示快进快退（本控制条没有快进快退按钮，调用处都传false）
     * @param disableProgressBar 是否隐藏进度条
     */
    public MediaController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        // Inflated with attachToRoot true, so the bar's views become children of this FrameLayout
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.mediacontroller_bar, this, true);
        tv_play = (TextView) findViewById(R.id.tv_mediacontroller_play);
        tv_current = (TextView) findViewById(R.id.tv_mediacontroller_current);
        tv_total = (TextView) findViewById(R.id.tv_mediacontroller_total);
        sb_progress = (SeekBar) findViewById(R.id.sb_mediacontroller_progress);
        ll_speed = findViewById(R.id.ll_mediacontroller_speed);
        if (disableProgressBar) {
            sb_progress.setVisibility(GONE);
        }
        sb_progress.setMax(PROGRESS_MAX);
        sb_progress.setOnSeekBarChangeListener(mSeekListener);

        tv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                // Toggles playback, then refreshes the label and restarts the hide timer so the
                // bar stays up after the tap.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                updatePlayText();
                show(DEFAULT_TIMEOUT);
            }
        });
        // The speed buttons only forward to the listener and keep the bar visible; the row holding
        // them stays hidden until a listener is set.
        findViewById(R.id.tv_mediacontroller_slower).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickSlower();
                }
                show(DEFAULT_TIMEOUT);
            }
        });
        findViewById(R.id.tv_mediacontroller_normal).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickNormal();
                }
                show(DEFAULT_TIMEOUT);
            }
        });
        findViewById(R.id.tv_mediacontroller_faster).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickFaster();
                }
                show(DEFAULT_TIMEOUT);
            }
        });
        // Starts hidden; the first show() reveals it.
        setVisibility(GONE);
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        this.mOnClickSpeedAdjustListener = listener;
        // Passing null hides the speed row again.
        ll_speed.setVisibility(listener == null ? GONE : VISIBLE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.mPlayer = player;
        updatePlayText();
    }

    /**
     * 把控制条放到anchor（或其父布局）的底部
     */
    @Override
    public void setAnchorView(View view) {
        // A ViewGroup anchor is used as the container itself; any other view uses its parent, and
        // a view with no parent leaves the bar unattached.
        ViewGroup container = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        if (container == null) {
            return;
        }
        // Detaches from any previous container first, because a View can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Full width, wrapped height, bottom gravity.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout 毫秒后自动隐藏，0 表示一直显示
     */
    @Override
    public void show(int timeout) {
        mShowing = true;
        setVisibility(VISIBLE);
        updateProgress();
        // Removing before posting keeps repeated show calls from stacking extra progress loops or
        // hide timers.
        removeCallbacks(mProgressRunnable);
        post(mProgressRunnable);
        removeCallbacks(mHideRunnable);
        // A timeout of 0 or less leaves the bar up until hide() is called; the seek bar relies on
        // this while the user drags.
        if (timeout > 0) {
            postDelayed(mHideRunnable, timeout);
        }
    }

    @Override
    public void hide() {
        mShowing = false;
        setVisibility(GONE);
        removeCallbacks(mProgressRunnable);
        removeCallbacks(mHideRunnable);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tv_play.setEnabled(enabled);
        sb_progress.setEnabled(enabled);
    }

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once the bar is hidden, because the runnable is not posted again.
            if (!mShowing) {
                return;
            }
            if (!mDragging) {
                updateProgress();
            }
            // Posts itself again every second while the bar is showing.
            postDelayed(this, 1000);
        }
    };

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // A duration of 0 or less leaves the thumb where it is, but the texts still update.
        // Position 30000 of duration 120000 gives 1000*30000/120000 = 250; multiplying first in
        // long arithmetic keeps the precision.
        if (duration > 0) {
            sb_progress.setProgress((int) (PROGRESS_MAX * position / duration));
        }
        tv_current.setText(formatTime(position));
        tv_total.setText(formatTime(duration));
        updatePlayText();
    }

    private void updatePlayText() {
        if (mPlayer != null) {
            tv_play.setText(mPlayer.isPlaying() ? "暂停" : "播放");
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
            if (mPlayer != null) {
                // Seeds the target with the current position, so a release without movement seeks
                // to where playback already is.
                mDraggingPosition = mPlayer.getCurrentPosition();
            }
            // 拖动时不自动隐藏
            show(0);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress calls made by updateProgress also arrive here; only moves by the user
            // change the target.
            if (!fromUser || mPlayer == null) {
                return;
            }
            // Progress 250 on a 120000 ms video gives 30000 ms; until release, only the
            // current-time text changes.
            mDraggingPosition = mPlayer.getDuration() * progress / PROGRESS_MAX;
            tv_current.setText(formatTime(mDraggingPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mPlayer != null) {
                mPlayer.seekTo(mDraggingPosition);
            }
            mDragging = false;
            // Restores the normal auto-hide that show(0) cancelled when the touch started.
            show(DEFAULT_TIMEOUT);
        }
    };

    /**
     * 毫秒转 mm:ss（超过一小时为 h:mm:ss）
     */
    private static String formatTime(long ms) {
        // Negative values, such as an unknown duration, show as 00:00.
        if (ms < 0) {
            ms = 0;
        }
        // For example, 3725000 ms is 3725 s: hours 1, minutes 62 % 60 = 2, seconds 5, printed as
        // 1:02:05; 65000 ms prints as 01:05.
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
