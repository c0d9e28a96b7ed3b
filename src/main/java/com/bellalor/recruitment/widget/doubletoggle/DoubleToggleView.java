/*
 * A horizontal two-pane picker built entirely in code. A left ListView takes one third of the
 * width and a right ListView two thirds, each backed by the inner ItemAdapter, which shows the
 * position names of the Items. Callers set both lists and the listener, then call initListData to
 * create the adapters. A click on the left list highlights that row and passes its index out; a
 * click on the right list only passes its index. The right list's contents change only through
 * refreshList.
 */
package com.bellalor.recruitment.widget.doubletoggle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalor.recruitment.domain.Item;

import java.util.ArrayList;

/**
 * 两级列表：左边是职位大类，右边是选中大类下的职位
 * 点左边回调firstClick(大类序号)，点右边回调secondClick(职位序号)
 */
public class DoubleToggleView extends LinearLayout {

    private ListView firstListView;
    private ListView secondListView;
    private ItemAdapter firstAdapter;
    private ItemAdapter secondAdapter;
    /**
     * Both lists start empty, so initListData works even when a setter was not called.
     */
    private ArrayList<Item> firstDatas = new ArrayList<>();
    private ArrayList<Item> secondDatas = new ArrayList<>();
    private ToggleClick listener;

    public interface ToggleClick {
        void firstClick(int index);

        void secondClick(int index);
    }

    public DoubleToggleView(Context context) {
        this(context, null);
    }

    public DoubleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        firstListView = new ListView(context);
        firstListView.setBackgroundColor(Color.parseColor("#F4F4F4"));
        // Zero widths with weights 1 and 2 split the row 1:2.
        addView(firstListView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        secondListView = new ListView(context);
        secondListView.setBackgroundColor(Color.WHITE);
        addView(secondListView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the left list keeps a highlighted row.
                firstAdapter.setSelected(position);
                if (listener != null) {
                    listener.firstClick(position);
                }
            }
        });
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.secondClick(position);
                }
            }
        });
    }

    public void setListener(ToggleClick listener) {
        this.listener = listener;
    }

    public void setFirstDatas(ArrayList<Item> firstDatas) {
        // The list is only stored; it takes effect at the next initListData.
        this.firstDatas = firstDatas;
    }

    public void setSecondDatas(ArrayList<Item> secondDatas) {
        this.secondDatas = secondDatas;
    }

    /**
     * 用已设置的数据建立两个列表，默认选中第一个大类
     */
    public void initListData() {
        // Creates fresh adapters on each call, so calling it again resets the left highlight to
        // the first row.
        firstAdapter = new ItemAdapter(firstDatas, true);
        // Index 0 is preselected even when the list is empty; then no row matches it.
        firstAdapter.setSelected(0);
        firstListView.setAdapter(firstAdapter);
        secondAdapter = new ItemAdapter(secondDatas, false);
        secondListView.setAdapter(secondAdapter);
    }

    /**
     * 右边换成新的职位列表
     */
    public void refreshList(ArrayList<Item> datas) {
        secondDatas = datas;
        // Builds the adapter if initListData has not run yet; otherwise swaps the data in place.
        if (secondAdapter == null) {
            secondAdapter = new ItemAdapter(secondDatas, false);
            secondListView.setAdapter(secondAdapter);
        } else {
            secondAdapter.setDatas(secondDatas);
        }
        // Scrolls the right list back to its top for the new category.
        secondListView.setSelection(0);
    }

    private class ItemAdapter extends BaseAdapter {
        private ArrayList<Item> datas;
        private boolean isFirst;
        /**
         * -1 means no row is highlighted; only the left adapter's value is ever changed.
         */
        private int selected = -1;

        ItemAdapter(ArrayList<Item> datas, boolean isFirst) {
            this.datas = datas;
            this.isFirst = isFirst;
        }

        void setDatas(ArrayList<Item> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled TextView when one is given. Padding and text size are set only
            // on creation because they never change, but the text and colours are reset on every
            // call, since a recycled row may still carry another row's highlight.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getContext());
                // 14dp padding converted to pixels; density 2 gives 28px.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                        getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            textView.setText(datas.get(position).getPositionName());
            if (isFirst && position == selected) {
                // 选中的大类：白底红字，与右边列表连成一片
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.parseColor("#E43437"));
            } else {
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setTextColor(Color.parseColor("#333333"));
            }
            return textView;
        }
    }
}
