/*
 * Value holder for the lines drawn around one list item: a left, a right and a bottom Y_SideLine,
 * each holding an on/off flag, a colour, a thickness and start and end insets in dp.
 * Y_DividerItemDecoration reads the package-private fields directly.
 */
package com.bellalor.recruitment.widget.divideritemdecoration;

/**
 * 一个条目四周要画的线，由Y_DividerBuilder创建
 */
public class Y_Divider {

    Y_SideLine leftSideLine;
    Y_SideLine rightSideLine;
    Y_SideLine bottomSideLine;

    Y_Divider(Y_SideLine leftSideLine, Y_SideLine rightSideLine, Y_SideLine bottomSideLine) {
        this.leftSideLine = leftSideLine;
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }

    /**
     * 一条边线：是否有线、颜色、宽度(dp)、起点和终点的留白(dp)
     */
    static class Y_SideLine {
        /**
         * When false, the line takes no space and is not drawn, whatever its width.
         */
        boolean isHave;
        int color;
        float widthDp;
        float startPaddingDp;
        float endPaddingDp;

        Y_SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.isHave = isHave;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
