/*
 * Shows the user's videos from VideoDetailBean.Object2Bean.VideoArrBean as rows with a view count,
 * a cover image and an audit-status badge. Row taps go to the adapter's own nested listener
 * interface. There is no list at the start, so getItemCount returns 0 until updataData supplies
 * one. updataData replaces the list, null included, and rebinds all rows. The badge style depends
 * only on the bean's audit status string.
 */
package com.bellalor.recruitment.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.domain.VideoDetailBean;
import com.bellalor.recruitment.utils.GlideHelper;

import java.util.List;

/**
 * 描述: 我的视频适配器
 */
public class MyVideoAdapter extends  RecyclerView.Adapter<MyVideoAdapter.ViewHolder>{
    /**
     * Null until updataData is called; onBindViewHolder is only reached for positions below
     * getItemCount.
     */
    private List<VideoDetailBean.Object2Bean.VideoArrBean> datas;
    private OnAdapterItemClickListener onAdapterItemClickListener;
    @NonNull
    @Override
    public MyVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new MyVideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVideoAdapter.ViewHolder holder, final int position) {
        VideoDetailBean.Object2Bean.VideoArrBean bean = datas.get(position);
        holder.tv_count.setText(bean.getViewNum());//设置观看次数
        GlideHelper.displayImage(bean.getVideoPage(), holder.iv_preView);//设置视频封面
        // Only the codes 0000 and 0102 show the badge, each with its own background and text
        // colour; any other value, null included, hides it. The hiding branch matters for recycled
        // views, which would otherwise keep the badge from an earlier row.
        String auditStatus = bean.getAuditStatus();
        if ("0000".equals(auditStatus)) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setBackgroundResource(R.drawable.shape_skill);
            holder.tv_status.setTextColor(Color.parseColor("#FFD31B"));
        } else if ("0102".equals(auditStatus)) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setBackgroundResource(R.drawable.shape_red_white);
            holder.tv_status.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            holder.tv_status.setVisibility(View.GONE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured when this row was bound.
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onAdapterItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (datas != null) {
            return datas.size();
        } else {
            return 0;
        }
    }

    /**
     * Accepts null, which leaves no rows, and keeps the caller's list object rather than a copy.
     */
    public void updataData(List<VideoDetailBean.Object2Bean.VideoArrBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_preView;
        TextView tv_count;
        RelativeLayout rootView;
        TextView tv_status;

        public ViewHolder(View view) {
            super(view);
            iv_preView = (ImageView) view.findViewById(R.id.iv_video_preview);
            tv_status = (TextView) view.findViewById(R.id.tv_video_status);
            tv_count = (TextView) view.findViewById(R.id.tv_video_count);
            rootView = (RelativeLayout) view.findViewById(R.id.rl_video_content);
        }
    }

    /**
     * Separate from the OnAdapterItemClickListener in the interfaces package that other adapters
     * use, so callers must implement this nested one.
     */
    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int position);
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }
}
