/*
 * A list of single-line text rows. Each string becomes one row, and a tap sends both the row index
 * and the row's text to an optional listener of the interface declared here. The shown strings
 * change only through updataData, which copies the list it is given.
 */
package com.bellalor.recruitment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalor.recruitment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行文字列表（搜索结果、举报原因）
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * No constructor sets this, so the list shows no rows until updataData is first called.
     */
    private List<String> datas = new ArrayList<>();
    private OnAdapterItemClickListener onAdapterItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchadapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final so that a click sends the exact text shown when this row was bound.
        final String text = datas.get(position);
        holder.tv_content.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onAdapterItemClick(position, text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 替换为新的数据（复制一份，调用方之后清空自己的列表不影响显示）
     */
    public void updataData(List<String> datas) {
        this.datas = new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        public ViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_searchadapter_content);
        }
    }

    /**
     * Its own interface, separate from the shared OnAdapterItemClickListener, because it passes
     * the row text together with the position.
     */
    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int position, String text);
    }
}
