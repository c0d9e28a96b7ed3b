/*
 * Six distinct int codes, 0 to 5, for size and vertical placement choices.
 */
package com.bellalor.recruitment.constant;

public class UIConstant {

    public static final int MATCHPARENT = 0;
    public static final int WRAP_CONTENT = 1;
    public static final int TOP = 2;
    public static final int CENTER = 3;
    public static final int BOTTOM = 4;
    public static final int UNCERTAINTY = 5;
}
