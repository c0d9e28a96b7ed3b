/*
 * Keeps registered items in one list that serves as both the grid's data and the click lookup.
 * registerMenuItem appends to it, and init attaches an adapter that reads the list by position
 * plus a click handler that maps the clicked position back to its item. Cells therefore appear in
 * registration order.
 */
package com.bellalor.recruitment.widget.EaseUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalor.recruitment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入栏“+”展开的扩展菜单：一格一项（图标加名称），点一项就以它的 id 回调它注册时的监听器。
 * 菜单项由 EaseChatInputMenu.registerExtendMenuItem 注册，init 后显示。
 */
public class EaseChatExtendMenu extends GridView {

    private List<MenuItem> items = new ArrayList<>();

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Duplicate ids are kept as separate cells; each cell reports its own id to its own listener.
     */
    void registerMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        MenuItem item = new MenuItem();
        item.name = name;
        item.image = drawableRes;
        item.id = itemId;
        item.listener = listener;
        items.add(item);
    }

    void init() {
        setAdapter(new ItemAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly because the adapter shows the list in order
                // without filtering; a null listener makes the cell inert.
                MenuItem item = items.get(position);
                if (item.listener != null) {
                    item.listener.onClick(item.id, view);
                }
            }
        });
    }

    private static class MenuItem {
        String name;
        int image;
        int id;
        EaseChatExtendMenuItemClickListener listener;
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The registered id, not the position, is the row id; the click handler reads item.id
            // itself rather than this value.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so image and name are set on every call to keep a reused cell
            // from showing the old item.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_chat_extend_menu_item, parent, false);
            }
            MenuItem item = items.get(position);
            ((ImageView) convertView.findViewById(R.id.ease_extend_item_image)).setImageResource(item.image);
            ((TextView) convertView.findViewById(R.id.ease_extend_item_name)).setText(item.name);
            return convertView;
        }
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
