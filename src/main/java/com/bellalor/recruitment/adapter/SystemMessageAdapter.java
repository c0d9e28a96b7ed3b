/*
 * Shows system messages from SystemMessageBean.Object1Bean as rows with a title, a summary and a
 * creation time. Row taps are reported by position to an optional OnAdapterItemClickListener. The
 * list is fixed by the constructor and no method replaces it, so callers change rows by editing
 * that list and calling the adapter's notify methods.
 */
package com.bellalor.recruitment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.domain.SystemMessageBean;
import com.bellalor.recruitment.interfaces.OnAdapterItemClickListener;

import java.util.List;

/**
 * 描述:系统消息界面适配器
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder> {
    /**
     * Must not be null: getItemCount reads its size with no check.
     */
    private List<SystemMessageBean.Object1Bean> datas;
    private Context context;
    private OnAdapterItemClickListener onAdapterItemClickListener;
    public SystemMessageAdapter(Context context, List<SystemMessageBean.Object1Bean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_system, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SystemMessageBean.Object1Bean bean = datas.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_decription.setText(bean.getAbout());
        holder.tv_time.setText(bean.getCreateTime());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set; the position passed is the one
                // captured when this row was bound.
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onAdapterItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds each row's views once when the layout is inflated, so binds only set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_decription;
        TextView tv_time;
        RelativeLayout rootView;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_sysmessage_title);
            tv_decription = (TextView) view.findViewById(R.id.tv_sysmessage_decription);
            tv_time = (TextView) view.findViewById(R.id.tv_sysmessage_time);
            rootView = (RelativeLayout) view.findViewById(R.id.rl_sysmessage_content);
        }
    }

    /**
     * Can be set after construction, since each click reads the field at that moment.
     */
    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }
}
