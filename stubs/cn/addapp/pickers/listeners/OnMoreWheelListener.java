/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): told each item the first or second
 * wheel of a picker moves to, before confirmation.
 */
package cn.addapp.pickers.listeners;

public interface OnMoreWheelListener {
    void onFirstWheeled(int index, String item);

    void onSecondWheeled(int index, String item);
}
