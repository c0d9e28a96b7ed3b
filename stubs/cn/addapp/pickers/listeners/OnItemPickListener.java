/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): told the item chosen, on a wheel
 * or when a single picker is confirmed.
 */
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
