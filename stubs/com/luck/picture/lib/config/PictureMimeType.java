/*
 * Stand-in for PictureSelector: the kinds of media a pick offers; only images are used.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
