/*
 * RecyclerView adapter that shows picked LocalMedia images in a grid, followed by one add cell
 * while fewer than selectMax are picked. Every cell uses the same layout, and onBindViewHolder
 * chooses which of its views are visible by view type. The add cell calls the add listener. A
 * delete tap removes the image from the caller's list and reports the new count, and a tap
 * elsewhere on an image reports its position.
 */
package com.bellalor.recruitment.widget.PicSelector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈选图网格：已选图片（可删除），未达到上限时末尾显示添加格
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_ADD = 2;

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper limit on pictures; once the list reaches this size the add cell disappears.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        /**
         * @param position 被删除图片的位置
         * @param total    删除后剩余的图片数
         */
        void onItemDelete(int position, int total);

        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * 保存调用方的列表引用，删除时直接从该列表移除
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give 4 cells (3 plus the add cell), and nine pictures
        // give 9 cells with no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is the slot just past the last picture; when the list is full, getItemCount
        // stops before that position.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so a recycled holder can be bound as either
        // type; for that reason each branch sets the visibility of all three views.
        View view = LayoutInflater.from(context).inflate(R.layout.gridimageadapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Clears any image a recycled picture holder may still show.
            holder.iv_pic.setImageDrawable(null);
            holder.iv_pic.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        holder.tv_add.setVisibility(View.GONE);
        holder.iv_pic.setVisibility(View.VISIBLE);
        holder.tv_del.setVisibility(View.VISIBLE);
        // Loads the picture from its local path.
        Glide.with(context).load(list.get(position).getPath()).into(holder.iv_pic);
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than at bind time, because removals
                // shift items after binding; a holder being removed, or an index past the end, is
                // ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION || index >= list.size()) {
                    return;
                }
                // Removes the item from the caller's own list (see setList), so the caller's data
                // changes as well.
                list.remove(index);
                // 删到上限以下时末尾会多出添加格，整体刷新
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    // Deleting index 2 of 5 reports (2, 4).
                    mOnItemClickListener.onItemDelete(index, list.size());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the holder's position at click time.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Holds the picture, delete and add views of the shared cell layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_del;
        TextView tv_add;

        public ViewHolder(View view) {
            super(view);
            iv_pic = (ImageView) view.findViewById(R.id.iv_gridimageadapter_pic);
            tv_del = (TextView) view.findViewById(R.id.tv_gridimageadapter_del);
            tv_add = (TextView) view.findViewById(R.id.tv_gridimageadapter_add);
        }
    }
}
