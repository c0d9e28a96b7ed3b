/*
 * Binds a list of SetMealDataBean.Object1Bean entries to rows that show price and total, and lets
 * the user pick at most one row. The selection lives in a SparseBooleanArray keyed by position. A
 * row click either clears the array and marks its own position, or just clears it when that row
 * was already selected. It then rebinds every row, so each view's selected state is redrawn from
 * the array. getSelectPosition lets the host read the choice back, with -1 when nothing is picked.
 */
package com.bellalor.recruitment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.domain.SetMealDataBean;

import java.util.List;

public class MaineMenuAdapter extends RecyclerView.Adapter<MaineMenuAdapter.MenuViewHolder> {

    /**
     * Holds true for at most one position, because every click clears it before putting; positions
     * never put read back as false.
     */
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
    private Context context;
    private List<SetMealDataBean.Object1Bean> list;

    public MaineMenuAdapter(Context context, List<SetMealDataBean.Object1Bean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_package_count, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder menuViewHolder, int position) {
        final int pos = position;
        SetMealDataBean.Object1Bean bean = list.get(position);
        // For a purchase price of 30 and a total of 5 the row reads 30元(5).
        menuViewHolder.tvRecharge.setText(bean.getPurchasePrice() + "元(" + bean.getTotalnum() + ")");

        // Recycled views carry the selected state of whichever row they showed before, so it is
        // reset from the array on every bind.
        if (sparseBooleanArray.get(position)) {
            menuViewHolder.rlLayout.setSelected(true);
        } else {
            menuViewHolder.rlLayout.setSelected(false);
        }


        menuViewHolder.rlLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sparseBooleanArray.get(pos)) {
                    menuViewHolder.rlLayout.setSelected(false);
                    sparseBooleanArray.clear();
                } else {
                    menuViewHolder.rlLayout.setSelected(true);
                    sparseBooleanArray.clear();
                    sparseBooleanArray.put(pos, true);
                }
                // Rebinding every row is what removes the highlight from the previously selected
                // row's view.
                notifyDataSetChanged();
            }
        });


    }


    /**
     * Scans positions 0 to size-1 and returns the first marked one, or -1 when none is, so callers
     * must treat -1 as no choice.
     */
    public int getSelectPosition() {

        for (int i = 0; i < list.size(); i++) {
            if (sparseBooleanArray.get(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView tvRecharge;
        RelativeLayout rlLayout;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRecharge = itemView.findViewById(R.id.tv_recharge);
            rlLayout = itemView.findViewById(R.id.rl_layout);
        }
    }
}
