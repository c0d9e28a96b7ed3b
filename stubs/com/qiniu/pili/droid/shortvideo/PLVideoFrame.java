/*
 * Stand-in for the Qiniu short-video SDK: one video frame taken by PLMediaFile. Without a frame (a
 * file that can't be read) both the bitmap and the data are null.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class PLVideoFrame {

    private final Bitmap bitmap;

    PLVideoFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }

    /**
     * The frame's pixels, row by row, in the bitmap's own pixel format.
     */
    public byte[] getData() {
        if (bitmap == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
