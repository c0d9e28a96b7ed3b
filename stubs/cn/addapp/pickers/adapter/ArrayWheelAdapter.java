/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): the items a WheelView offers, shown
 * by their toString().
 */
package cn.addapp.pickers.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
