/*
 * Single-method callback that reports the clicked list position as an int index.
 */
package com.bellalor.recruitment.interfaces;

/**
 * 列表条目点击回调
 */
public interface OnAdapterItemClickListener {
    void onAdapterItemClick(int position);
}
