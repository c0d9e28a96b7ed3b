/*
 * Shows skill tags from a list of Item as tappable labels and lets the user select up to three of
 * them. The selection is kept in selectMap by position, together with a running count. Each bind
 * colours the label from the map. Each tap toggles the map entry, updates the count, recolours the
 * tapped label and then notifies the optional listener. A tap that would go past three shows a
 * toast and returns before the listener runs, and getSelectList reads the chosen positions back.
 */
package com.bellalor.recruitment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.domain.Item;
import com.bellalor.recruitment.interfaces.OnAdapterItemClickListener;
import com.bellalor.recruitment.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:技能选择适配器
 */
public class SelectSkillAdapter extends RecyclerView.Adapter<SelectSkillAdapter.ViewHolder> {
    /**
     * Never null: updataData clears and refills this same list instead of replacing it.
     */
    private List<Item> datas = new ArrayList<>();
    /**
     * Stays equal to selectMap's size, since it only changes together with a put or a remove on
     * the map.
     */
    private int count = 0;//已选择数量
    private Context context;
    /**
     * Maps each selected position to the TextView highlighted for it. Each bind colours its row
     * from the keys, so a recycled view shows its own row's state.
     */
    private Map<Integer, TextView> selectMap = new HashMap<>();
    private OnAdapterItemClickListener onAdapterItemClickListener;
    public SelectSkillAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectskill, parent, false);
        return new SelectSkillAdapter.ViewHolder(view);
    }

    /**
     * A null or empty list leaves no rows. The selection map and count are not touched, so
     * positions chosen earlier stay selected against the new items.
     */
    public void updataData(List<Item> list) {
        datas.clear();
        if (list != null) {
            if (list.size() > 0) {
                datas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Item item = datas.get(position);
        holder.tv_content.setText(item.getTagName());
        // 复用的行按本行是否选中设置颜色
        if (selectMap.containsKey(position)) {
            holder.tv_content.setBackgroundColor(Color.parseColor("#E43437"));
            holder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.tv_content.setBackgroundColor(Color.parseColor("#333333"));
            holder.tv_content.setTextColor(Color.parseColor("#CFCFCF"));
        }
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMap.containsKey(position)) {
                    holder.tv_content.setBackgroundColor(Color.parseColor("#333333"));
                    holder.tv_content.setTextColor(Color.parseColor("#CFCFCF"));
                    selectMap.remove(position);
                    count -= 1;
                }else{
                    // With three already selected, a fourth tap is refused: the label keeps its
                    // colours, the count stays at three and the listener is not called.
                    if(count>=3){
                        UiUtils.showToast("最多选择3个技能标签");
                        return;
                    }
                    holder.tv_content.setBackgroundColor(Color.parseColor("#E43437"));
                    holder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
                    count += 1;
                    selectMap.put(position, holder.tv_content);
                }
                // Called for both select and unselect with the same position, so the listener has
                // to read getSelectList to know which happened.
                if(onAdapterItemClickListener!=null){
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
            return 10;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        public ViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_selectskill_content);
        }
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    /**
     * Returns null, not an empty list, when nothing is selected; otherwise the positions come in
     * HashMap key order, which need not be ascending.
     */
    public List<Integer> getSelectList(){
        List<Integer> list = null;
        if(selectMap.size()>0){
            list = new ArrayList<>();
            for (int index : selectMap.keySet()){
                list.add(index);
            }
        }
        return list;
    }
}
