/*
 * Stand-in for the Qiniu short-video SDK: reads a video file's length and frames through Android's
 * own android.media.MediaMetadataRetriever, opened afresh and released for each call.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class PLMediaFile {

    private final String path;

    public PLMediaFile(String path) {
        this.path = path;
    }

    /**
     * The length in milliseconds, 0 when the file doesn't tell it.
     */
    public long getDurationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            release(retriever);
        }
    }

    /**
     * The frame at the given index, placed in time by the file's frame count and length; with
     * isKeyFrame the key frame nearest to it, else the frame nearest to it.
     */
    public PLVideoFrame getVideoFrameByIndex(int index, boolean isKeyFrame) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long durationUs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            long frameCount = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            long timeUs = frameCount > 0 ? index * durationUs / frameCount : 0;
            Bitmap bitmap = retriever.getFrameAtTime(timeUs,
                    isKeyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
            return new PLVideoFrame(bitmap);
        } finally {
            release(retriever);
        }
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // Nothing is held any more once release has been tried.
        }
    }
}
