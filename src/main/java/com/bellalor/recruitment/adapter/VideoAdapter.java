/*
 * Shows videos from VideoDetailBean.Object2Bean.VideoArrBean as rows with a view count and a cover
 * image. It reuses the item_select_video layout but hides its status icon, and forwards row taps
 * to its own nested listener. There is no list at the start, so getItemCount returns 0 until
 * updataData supplies one.
 */
package com.bellalor.recruitment.adapter;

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
 * 视频列表适配器
 */
public class VideoAdapter extends  RecyclerView.Adapter<VideoAdapter.ViewHolder>{
    private List<VideoDetailBean.Object2Bean.VideoArrBean> datas;
    private OnAdapterItemClickListener onAdapterItemClickListener;
    @NonNull
    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout as the selectable video list; the ViewHolder hides the status view,
        // so rows here never show a selection state.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_video, parent, false);
        return new VideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoAdapter.ViewHolder holder, final int position) {
        VideoDetailBean.Object2Bean.VideoArrBean bean = datas.get(position);
        holder.tv_count.setText(bean.getViewNum());//设置观看次数
        GlideHelper.displayImage(bean.getVideoPage(), holder.iv_preView);//设置视频封面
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
        ImageView iv_status;
        TextView tv_count;
        RelativeLayout rootView;
        public ViewHolder(View view) {
            super(view);
            iv_preView = (ImageView) view.findViewById(R.id.iv_selectvideo_preview);
            iv_status = (ImageView) view.findViewById(R.id.iv_selectvideo_status);
            tv_count = (TextView) view.findViewById(R.id.tv_selectvideo_count);
            rootView = (RelativeLayout) view.findViewById(R.id.rl_selectvideo_content);
            // Hidden once per inflated view, and nothing in this adapter makes it visible again.
            iv_status.setVisibility(View.GONE);
        }
    }

    /**
     * A nested interface with only a row-tap callback, distinct from the
     * OnAdapterItemClickListener in the interfaces package.
     */
    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int position);
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }
}
