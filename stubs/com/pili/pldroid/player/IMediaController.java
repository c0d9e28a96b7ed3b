/*
 * Stand-in for the PLDroidPlayer SDK: the on-screen playback controls a video view can carry
 * (the app's widget.MediaController). The view hands itself over as the MediaPlayerControl the
 * controls drive, anchors them to itself, enables them once the video is ready and shows or hides
 * them on a touch.
 */
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    /**
     * The player the controls drive; times in ms.
     */
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }
}
