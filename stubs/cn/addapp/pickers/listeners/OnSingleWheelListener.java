/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): told each item a single picker's
 * wheel moves to, before confirmation.
 */
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
