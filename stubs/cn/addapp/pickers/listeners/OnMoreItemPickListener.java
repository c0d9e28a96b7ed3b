/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): told the items of a picker with
 * several wheels when it is confirmed (null for a wheel it doesn't have).
 */
package cn.addapp.pickers.listeners;

public interface OnMoreItemPickListener<T> {
    void onItemPicked(T first, T second, T third);
}
