/*
 * Feeds the city picker's RecyclerView from one list of City objects, where each entry's runtime
 * class picks its row. A LocatedCity becomes the location row, a HotCity becomes a row holding a
 * 3-column grid of the separate hot-city list, and anything else becomes a plain city row. Taps go
 * out through InnerListener: dismiss for a chosen city, and locate for the location row while the
 * state is not success. updateLocateState pushes the location state in, and refreshLocationItem
 * redraws row 0 only while it is on screen. A change made while scrolled away stays pending in
 * stateChanged until a later refresh. A LinearLayoutManager must be set for refreshing and
 * scrolling to do anything.
 */
package com.bellalor.recruitment.widget.CityPicker.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.widget.CityPicker.model.City;
import com.bellalor.recruitment.widget.CityPicker.model.HotCity;
import com.bellalor.recruitment.widget.CityPicker.model.LocatedCity;

import java.util.List;

/**
 * 城市列表适配器。
 * 列表里的 LocatedCity 显示为定位行，HotCity 显示为热门城市格子（3 列），其余为普通城市行。
 * 点城市调用 InnerListener.dismiss；定位未完成时点定位行调用 InnerListener.locate。
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; only their distinctness matters to RecyclerView.
     */
    private static final int VIEW_TYPE_LOCATION = 10;
    private static final int VIEW_TYPE_HOT = 11;
    private static final int VIEW_TYPE_CITY = 12;
    /**
     * 定位成功（SelectCityActivity 里 123 为定位中，132 为定位成功）
     */
    private static final int LOCATE_SUCCESS = 132;

    private Context context;
    private List<City> mData;
    private List<HotCity> mHotData;
    /**
     * Compared only with LOCATE_SUCCESS; any other value makes a tap on the location row call
     * locate.
     */
    private int locateState;
    private InnerListener mInnerListener;
    /**
     * Used by refreshLocationItem and scrollToSection; both do nothing while it is null.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * 定位状态变了、定位行还没刷新
     */
    private boolean stateChanged;

    public CityListAdapter(Context context, List<City> data, List<HotCity> hotData, int locateState) {
        this.context = context;
        // The list is held by reference, and updateLocateState writes into it at index 0.
        this.mData = data;
        this.mHotData = hotData;
        this.locateState = locateState;
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
    }

    public void updateData(List<City> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * 定位状态变化后，定位行在屏幕上时刷新它。
     */
    public void refreshLocationItem() {
        // All three conditions must hold; while the location row is off screen the flag stays set,
        // so a later call can still redraw it.
        if (stateChanged && mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    public void updateLocateState(LocatedCity location, int state) {
        // Index 0 is replaced only when it already holds a location entry; the state and the
        // pending flag are recorded either way.
        if (mData != null && !mData.isEmpty() && mData.get(0) instanceof LocatedCity) {
            mData.set(0, location);
        }
        locateState = state;
        stateChanged = true;
        refreshLocationItem();
    }

    /**
     * 滚动到分组：分组名首字符相同即算同一组（"定位" 对应 "定位城市"，"热门" 对应 "热门城市"）。
     */
    public void scrollToSection(String section) {
        if (mData == null || mData.isEmpty() || TextUtils.isEmpty(section) || mLayoutManager == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // Only first characters are compared, so "定位" matches the section "定位城市" and "B"
            // matches "B". The first match is scrolled to the very top. Every section scanned
            // before the match must be non-empty, or substring throws.
            if (mData.get(i).getSection().substring(0, 1).equals(section.substring(0, 1))) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * 选择城市页没有启动定位，这里没有要停止或释放的东西；只丢掉未刷新的定位状态。
     */
    public void destoryLocation() {
        // Once this is cleared, refreshLocationItem does nothing until updateLocateState sets the
        // flag again.
        stateChanged = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A plain City, or any subclass other than LocatedCity and HotCity, gets the city row.
        City city = mData.get(position);
        if (city instanceof LocatedCity) {
            return VIEW_TYPE_LOCATION;
        }
        if (city instanceof HotCity) {
            return VIEW_TYPE_HOT;
        }
        return VIEW_TYPE_CITY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_LOCATION:
                // Location rows and plain rows share NameViewHolder but read the name from
                // different view ids.
                return new NameViewHolder(inflater.inflate(R.layout.cp_item_located, parent, false), R.id.cp_located_city);
            case VIEW_TYPE_HOT:
                return new HotViewHolder(inflater.inflate(R.layout.cp_item_hot_grid, parent, false));
            default:
                return new NameViewHolder(inflater.inflate(R.layout.cp_item_city, parent, false), R.id.cp_list_item_name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position and city captured here are the ones the click listeners below pass to
        // dismiss.
        final City city = mData.get(position);
        if (holder.getItemViewType() == VIEW_TYPE_LOCATION) {
            // 定位中时 LocatedCity 的名称就是 "定位中" 的提示文字
            ((NameViewHolder) holder).name.setText(city.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener == null) {
                        return;
                    }
                    // On success a tap picks the located city like any other; otherwise it asks
                    // for a new location.
                    if (locateState == LOCATE_SUCCESS) {
                        mInnerListener.dismiss(position, city);
                    } else {
                        mInnerListener.locate();
                    }
                }
            });
        } else if (holder instanceof HotViewHolder) {
            ((HotViewHolder) holder).list.setAdapter(new HotCityAdapter());
        } else {
            ((NameViewHolder) holder).name.setText(city.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(position, city);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null data shows as an empty list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 只有一个名称文字的行：普通城市、定位城市、热门城市格子
     */
    static class NameViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        NameViewHolder(View itemView, int nameId) {
            super(itemView);
            // The id of the name view is passed in because each row layout uses its own.
            name = (TextView) itemView.findViewById(nameId);
        }
    }

    class HotViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;

        HotViewHolder(View itemView) {
            super(itemView);
            list = (RecyclerView) itemView.findViewById(R.id.cp_hot_list);
            // The grid needs the adapter's context, which is why this holder is an inner class and
            // not static.
            list.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }

    /**
     * 热门城市格子
     */
    private class HotCityAdapter extends RecyclerView.Adapter<NameViewHolder> {

        @Override
        public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_item_hot_city, parent, false),
                    R.id.cp_hot_city_name);
        }

        @Override
        public void onBindViewHolder(NameViewHolder holder, final int position) {
            // Positions index mHotData, so the position passed to dismiss is the index within the
            // hot list, not within mData.
            final HotCity city = mHotData.get(position);
            holder.name.setText(city.getName());
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(position, city);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // With no hot list, the grid is empty.
            return mHotData == null ? 0 : mHotData.size();
        }
    }
}
