/*
 * Fluent builder for Y_Divider. Each setter replaces one side's line with a new Y_SideLine and
 * returns the builder, and create() passes whatever has been set into a new Y_Divider. A side that
 * is never set stays null, which the decoration treats as no line.
 */
package com.bellalor.recruitment.widget.divideritemdecoration;

/**
 * 构建Y_Divider：分别设置左、右、下三条边线
 */
public class Y_DividerBuilder {

    private Y_Divider.Y_SideLine leftSideLine;
    private Y_Divider.Y_SideLine rightSideLine;
    private Y_Divider.Y_SideLine bottomSideLine;

    public Y_DividerBuilder setLeftSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.leftSideLine = new Y_Divider.Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.rightSideLine = new Y_Divider.Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.bottomSideLine = new Y_Divider.Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        // Each call returns a new divider that shares the same side-line objects.
        return new Y_Divider(leftSideLine, rightSideLine, bottomSideLine);
    }
}
