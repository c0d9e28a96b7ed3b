package com.bellalor.recruitment.widget.CityPicker.adapter;

/**
 * 城市选择结果的监听。SelectCityActivity 只声明了这个类型的字段，没有设置也没有调用；
 * 选中结果走 InnerListener.dismiss 和 EventBus。
 */
public interface OnPickListener {
}
