/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): the wheel. Here a scrolling
 * column of rows, five in sight, one per adapter item; the current item is drawn in the selected
 * text colour, the others in the unselected one. A tap on a row makes it current and tells the
 * OnItemPickListener; setCurrentItem only moves the selection. No looping, lines or 3-D looks.
 */
package cn.addapp.pickers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

public class WheelView extends ScrollView {

    private static final int VISIBLE_ROWS = 5;

    private final LinearLayout rows;
    private ArrayWheelAdapter<?> adapter;
    private OnItemPickListener onItemPickListener;
    private int currentItem;
    private float textSize = 16;
    private int selectedTextColor = 0xFF141414;
    private int unSelectedTextColor = 0xFF888888;
    private boolean canLoop;
    private LineConfig lineConfig;
    private LineConfig.DividerType dividerType;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setTextSize(float size) {
        textSize = size;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateRows();
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
        updateRows();
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config;
    }

    public void setDividerType(LineConfig.DividerType type) {
        dividerType = type;
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        onItemPickListener = listener;
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        rows.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            Object item = adapter.getItem(i);
            TextView row = new TextView(getContext());
            row.setText(item == null ? "" : item.toString());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(index);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        currentItem = 0;
        updateRows();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        updateRows();
        post(new Runnable() {
            @Override
            public void run() {
                View row = rows.getChildAt(currentItem);
                if (row != null) {
                    scrollTo(0, Math.max(0, row.getTop() - (getHeight() - row.getHeight()) / 2));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void pick(int index) {
        setCurrentItem(index);
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(index, adapter.getItem(index));
        }
    }

    private void updateRows() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            row.setSelected(i == currentItem);
            row.setTextColor(i == currentItem ? selectedTextColor : unSelectedTextColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (rows.getChildCount() > VISIBLE_ROWS) {
            int maxHeight = rows.getChildAt(0).getMeasuredHeight() * VISIBLE_ROWS
                    + getPaddingTop() + getPaddingBottom();
            if (maxHeight > 0 && getMeasuredHeight() > maxHeight) {
                setMeasuredDimension(getMeasuredWidth(), maxHeight);
            }
        }
    }
}
