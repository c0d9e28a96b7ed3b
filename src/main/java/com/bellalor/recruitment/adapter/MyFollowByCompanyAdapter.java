/*
 * Shows a list of followers from CompanyFollowBean.Object2Bean, each row with a name and an icon
 * loaded through GlideHelper. Row taps are reported by position to an optional
 * OnAdapterItemClickListener. The list comes from the constructor and can be swapped by
 * updataData, which keeps the current list when given null or an empty list. getItemCount treats a
 * null list as empty.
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
import com.bellalor.recruitment.domain.CompanyFollowBean;
import com.bellalor.recruitment.interfaces.OnAdapterItemClickListener;
import com.bellalor.recruitment.utils.GlideHelper;
import com.bellalor.recruitment.widget.ImageViewRoundOval;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:公司关注用户适配器
 */
public class MyFollowByCompanyAdapter extends RecyclerView.Adapter<MyFollowByCompanyAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument, so it is null if the caller passes null.
     */
    private List<CompanyFollowBean.Object2Bean> datas = new ArrayList<>();
    private Context context;
    private OnAdapterItemClickListener onAdapterItemClickListener;

    public MyFollowByCompanyAdapter(Context context, List<CompanyFollowBean.Object2Bean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myfollow, parent, false);
        return new MyFollowByCompanyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CompanyFollowBean.Object2Bean bean = datas.get(position);
        holder.tv_companyName.setText(bean.getRealName());
        GlideHelper.displayImage(bean.getIcon(),holder.iv_icon);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored; the position passed is the one
                // captured when this row was bound.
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
     * A null or empty argument leaves the current rows in place, so this cannot be used to clear
     * the list.
     */
    public void updataData(List<CompanyFollowBean.Object2Bean> datas) {
        if (datas != null) {
            if (datas.size() > 0) {
                // Keeps the caller's list object itself, so later changes the caller makes to it
                // show up on the next rebind.
                this.datas = datas;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the row's views once per inflated layout, so binds only set content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageViewRoundOval iv_icon;
        TextView tv_companyName;
        RelativeLayout rootView;

        public ViewHolder(View view) {
            super(view);
            iv_icon = (ImageViewRoundOval) view.findViewById(R.id.iv_myfollow_icon);
            tv_companyName = (TextView) view.findViewById(R.id.tv_myfollow_name);
            rootView = (RelativeLayout) view.findViewById(R.id.rl_myfollow_content);
            iv_icon.setType(0);
        }
    }

    /**
     * May be set at any time, since each click reads the current value of the field.
     */
    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }
}
