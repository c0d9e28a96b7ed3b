/*
 * Shows the companies a user follows as a RecyclerView, one row per Object1Bean with its name and
 * round icon. The adapter works on its own copy of the data, which only updataData replaces. A tap
 * on a row is reported to an optional listener as the row's position.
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
import com.bellalor.recruitment.domain.UserFollowBean;
import com.bellalor.recruitment.interfaces.OnAdapterItemClickListener;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:用户关注的公司适配器
 */
public class MyFollowAdapter extends RecyclerView.Adapter<MyFollowAdapter.ViewHolder> {

    /**
     * The constructor replaces this starting list with a copy. Changes to the caller's list
     * therefore show only after updataData is called.
     */
    private List<UserFollowBean.Object1Bean> datas = new ArrayList<>();
    private Context context;
    private OnAdapterItemClickListener onAdapterItemClickListener;

    public MyFollowAdapter(Context context, List<UserFollowBean.Object1Bean> datas) {
        this.context = context;
        this.datas = new ArrayList<>(datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout parameters from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myfollow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        UserFollowBean.Object1Bean bean = datas.get(position);
        holder.tv_companyName.setText(bean.getName());
        GlideHelper.displayImage(bean.getIcon(), holder.iv_icon);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Taps made before one is set do nothing.
                if (onAdapterItemClickListener != null) {
                    // Sends the position captured when this row was bound, not a fresh position
                    // read at the time of the tap.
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
     * 用新数据替换列表
     */
    public void updataData(List<UserFollowBean.Object1Bean> datas) {
        // Copies the new list and refreshes every row at once, so no per-item animations run.
        this.datas = new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageViewRoundOval iv_icon;
        TextView tv_companyName;
        RelativeLayout rootView;

        public ViewHolder(View view) {
            super(view);
            iv_icon = (ImageViewRoundOval) view.findViewById(R.id.iv_myfollow_icon);
            tv_companyName = (TextView) view.findViewById(R.id.tv_myfollow_name);
            rootView = (RelativeLayout) view.findViewById(R.id.rl_myfollow_content);
            // Set once when the holder is created rather than in onBindViewHolder, because the
            // same holder is reused for many rows.
            iv_icon.setType(0);
        }
    }
}
