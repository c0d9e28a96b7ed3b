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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:视频选择适配器
 */
public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.ViewHolder> {
    /**
     * Null until updataData is called. getItemCount reports 0 until then.
     */
    private List<VideoDetailBean.Object2Bean.VideoArrBean> datas;
    private OnAdapterItemClickListener onAdapterItemClickListener;
    /**
     * Holds only the selected position and its status view, or nothing. Each bind shows the icon
     * from it and records the selected position's current view.
     */
    private Map<Integer,ImageView> checkStatusMap = new HashMap<>();

    @NonNull
    @Override
    public SelectVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        VideoDetailBean.Object2Bean.VideoArrBean bean = datas.get(position);
        holder.tv_count.setText(bean.getViewNum());//设置观看次数
        GlideHelper.displayImage(bean.getVideoPage(), holder.iv_preView);//设置视频封面
        // 复用的视图按本项是否选中显示状态
        if (checkStatusMap.containsKey(position)) {
            holder.iv_status.setBackgroundResource(R.mipmap.ic_selected);
            checkStatusMap.put(position, holder.iv_status);
        } else {
            holder.iv_status.setBackgroundResource(R.mipmap.ic_unselected);
        }
        // Tapping a new item shows the selected icon and resets the icon of the previously
        // selected item. Tapping the selected item again unselects it.
        holder.iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected = position;
                if(checkStatusMap.containsKey(position)){
                    ImageView ivUnSelected = checkStatusMap.get(position);
                    if(ivUnSelected!=null){
                        holder.iv_status.setBackgroundResource(R.mipmap.ic_unselected);
                    }
                    selected = -1;
                }else {
                    holder.iv_status.setBackgroundResource(R.mipmap.ic_selected);
                    if(checkStatusMap.size() > 0){
                        for(int previousPosition : checkStatusMap.keySet()){
                            ImageView ivUnSelected = checkStatusMap.get(previousPosition);
                            // The selected item's view may since have been reused for this item.
                            if (ivUnSelected != holder.iv_status)
                                ivUnSelected.setBackgroundResource(R.mipmap.ic_unselected);
                        }
                    }
                }
                // Cleared and then refilled, so only the selected position stays recorded, and
                // none after a repeat tap.
                checkStatusMap.clear();

                if (selected > -1)
                    checkStatusMap.put(position,holder.iv_status);
                // Fires on every status-icon tap, with -1 for a repeat tap on the same item.
                if(onAdapterItemClickListener != null){
                    onAdapterItemClickListener.onAdapterItemSelect(selected);
                }
            }
        });
        // A tap elsewhere on the row is reported apart from selection, through onAdapterItemClick.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        }
    }

    /**
     * Two callbacks: one for a row tap, one for a status-icon tap (-1 when it unselects).
     */
    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int position);
        void onAdapterItemSelect(int position);
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }
}
