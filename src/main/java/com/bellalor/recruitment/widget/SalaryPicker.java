/*
 * Shows a two-wheel salary range picker built on the library's WheelPicker. makeCenterView lays
 * out one wheel over the caller's list and one over a list derived from the chosen first item,
 * with an optional text label after each. Picking in the first wheel rebuilds the second list and
 * moves its selection back to the top. Both wheels report moves to an optional
 * OnMoreWheelListener. selectedFirstIndex and selectedSecondIndex are the shared state that the
 * setters, the wheel callbacks, the getters and onSubmit all write or read; makeCenterView reads
 * them when it builds the wheels.
 */
package com.bellalor.recruitment.widget;

import android.app.Activity;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnMoreItemPickListener;
import cn.addapp.pickers.listeners.OnMoreWheelListener;
import cn.addapp.pickers.picker.WheelPicker;
import cn.addapp.pickers.util.LogUtils;
import cn.addapp.pickers.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 薪资选择器
 * Two-column salary range picker. The first column comes from the caller's list, and the
 * second is derived from the first item's number. Items are expected to look like "5k".
 */
public class SalaryPicker extends WheelPicker {
    /**
     * Cached text of the selection, refreshed by the getters, the wheel callbacks and onSubmit.
     * Lookups use the indexes, not these strings.
     */
    protected String selectedFirstItem = "";
    protected String selectedSecondItem = "";
    protected String firstLabel = "";//单位,可以自己用addView添加
    protected String secondLabel = "";//单位,可以自己用addView添加
    /**
     * Indexes into datas and secondDatas; 0 means the first item.
     */
    protected int selectedFirstIndex = 0;//初始选项
    protected int selectedSecondIndex = 0;//初始选项

    /**
     * Both listeners are optional, and a null one is skipped.
     */
    private OnMoreWheelListener onMoreWheelListener;
    private OnMoreItemPickListener onMoreItemPickListener;
    /**
     * Applied only when the inherited weightEnable flag is set.
     */
    private float firstColumnWeight = 0.0f;//第一列和第二列权重，等距时均可为0
    private float secondColumnWeight = 0.0f;

    /**
     * secondDatas is cleared and refilled in place by initSecondDatas, so it stays the same list
     * object for its whole life.
     */
    private List<String> datas = new ArrayList<>();
    private List<String> secondDatas = new ArrayList<>();


    /**
     * Leaves both lists empty. With no data, the index setters, the getters and onSubmit with a
     * listener all throw IndexOutOfBoundsException.
     */
    public SalaryPicker(Activity activity) {
        super(activity);
    }

    /**
     * 指定选择器数据源
     */
    public SalaryPicker(Activity activity, List<String> data) {
        super(activity);
        // An empty list throws on get(0) in the next line.
        datas.addAll(data);
        // The initial second column follows the first list's first item, as a pick of it would.
        initSecondDatas(Integer.parseInt(datas.get(0).replace("k", "")));
    }

    /**
     * 根据第一个选择器数据初始化第二个选择器
     */
    private void initSecondDatas(int firstSalary) {
        // Clearing rather than replacing keeps the same list that the second wheel's adapter was
        // given.
        secondDatas.clear();
        // A value of n gives n+1 through 2n, so 3 gives 4k, 5k and 6k, and 1 gives only 2k. A
        // negative value leaves the list empty.
        if (firstSalary == 0) {
            //如果是0k,那么就只有1k
            secondDatas.add("1k");
        } else {
            //其他为(自身，自身*2]
            int max = firstSalary * 2;
            // Runs n times for n above 0, so 20 yields 21k through 40k, twenty items.
            for (int i = firstSalary + 1; i <= max; i++) {
                secondDatas.add(i + "k");
            }
        }
    }

    /**
     * 设置默认选中项
     *
     * @param firstIndex  第一项位置
     * @param secondIndex 第二项位置
     */
    public void setSelectedIndex(int firstIndex, int secondIndex) {
        // No range check. A first index outside its list throws here; a second index outside the
        // rebuilt second list makes the getters and onSubmit throw.
        this.selectedFirstIndex = firstIndex;
        this.selectedSecondIndex = secondIndex;
        // "5k" becomes "5" and parses to 5. Only lowercase k is removed, so "5K" or any other
        // suffix throws NumberFormatException.
        initSecondDatas(Integer.parseInt(datas.get(firstIndex).replace("k", "")));
    }

    /**
     * 设置默认选中项
     *
     * @param firstItem  第一项
     * @param secondItem 第二项
     */
    public void setSelectedItem(String firstItem, String secondItem) {
        if (datas == null) {
            throw new IllegalArgumentException("please set data provider at first");
        }
        for (int i = 0; i < datas.size(); i++) {
            String item = datas.get(i);
            // contains is a substring match, and the first match wins: searching "5" in ["15k",
            // "5k"] picks index 0. If nothing matches, selectedFirstIndex keeps its earlier value.
            if (item.contains(firstItem)) {
                selectedFirstIndex = i;
                LogUtils.verbose("init select first text: " + item + ", index:" + selectedFirstIndex);
                break;
            }
        }

        // Rebuilds the second column from the first item chosen above, then searches it.
        initSecondDatas(Integer.parseInt(datas.get(selectedFirstIndex).replace("k", "")));
        for (int i = 0; i < secondDatas.size(); i++) {
            String item = secondDatas.get(i);
            // If nothing matches, selectedSecondIndex keeps its earlier value, which is then read
            // against the rebuilt list.
            if (item.contains(secondItem)) {
                selectedSecondIndex = i;
                break;
            }
        }
    }


    /**
     * 设置两个选择器后面文字说明
     */
    public void setLabel(String firstLabel, String secondLabel) {
        // A non-empty label is added as a TextView to the right of its wheel when the view is
        // built.
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    public String getSelectedFirstItem() {
        // Reads from the list, so the text always matches the current index.
        selectedFirstItem = datas.get(selectedFirstIndex);
        return selectedFirstItem;
    }

    public String getSelectedSecondItem() {
        // Reads from secondDatas as last rebuilt, so it depends on which first item was chosen
        // last.
        selectedSecondItem = secondDatas.get(selectedSecondIndex);
        return selectedSecondItem;
    }

    public int getSelectedFirstIndex() {
        return selectedFirstIndex;
    }

    public int getSelectedSecondIndex() {
        return selectedSecondIndex;
    }

    /**
     * 设置两列的权重
     *
     * @param firstWeight  第一列权重
     * @param secondWeight 第二列权重
     */
    public void setColumnWeight(@FloatRange(from = 0.0, to = 1.0) float firstWeight, @FloatRange(from = 0.0, to = 1.0) float secondWeight) {
        // FloatRange is only a lint hint and is not checked at run time.
        this.firstColumnWeight = firstWeight;
        this.secondColumnWeight = secondWeight;
    }


    /**
     * 设置滚轮滑动的监听器
     *
     * @param onMoreWheelListener 上下滑动监听器
     */
    public void setOnMoreWheelListener(OnMoreWheelListener onMoreWheelListener) {
        this.onMoreWheelListener = onMoreWheelListener;
    }

    /**
     * 设置项目选择监听器
     *
     * @param onMoreItemPickListener 选择器监听器
     */
    public void setOnMoreItemPickListener(OnMoreItemPickListener onMoreItemPickListener) {
        this.onMoreItemPickListener = onMoreItemPickListener;
    }

    @Size(2)
    protected int[] getColumnWidths() {
        int[] columnWidthPixels = new int[2];
        // Integer division: a 1081-pixel screen gives 540 per column.
        columnWidthPixels[0] = screenWidthPixels / 2;
        columnWidthPixels[1] = columnWidthPixels[0];
        return columnWidthPixels;
    }

    @Override
    @NonNull
    protected View makeCenterView() {
        if (datas == null) {
            throw new IllegalArgumentException("please set data provider before make view");
        }

        int[] columnWidths = getColumnWidths();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setWeightSum(2);
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(columnWidths[0], WRAP_CONTENT);
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(columnWidths[1], WRAP_CONTENT);

        // weightEnable is an inherited flag; without it, the weights from setColumnWeight are
        // ignored.
        if (weightEnable) {
            firstParams.weight = firstColumnWeight;
            secondParams.weight = secondColumnWeight;
        }

        // With wheel mode off, the view is an empty layout, and onSubmit still reports the items
        // at the indexes set by the setters.
        if (wheelModeEnable) {
            //第一个选择器
            final WheelView firstWheelView = new WheelView(activity);
            firstWheelView.setCanLoop(canLoop);
            firstWheelView.setTextSize(textSize);
            firstWheelView.setSelectedTextColor(textColorFocus);
            firstWheelView.setUnSelectedTextColor(textColorNormal);
            firstWheelView.setLineConfig(lineConfig);
            firstWheelView.setDividerType(LineConfig.DividerType.WRAP);
            firstWheelView.setAdapter(new ArrayWheelAdapter<String>(datas));
            // Starts at the index from setSelectedIndex or setSelectedItem, or at 0.
            firstWheelView.setCurrentItem(selectedFirstIndex);
            layout.addView(firstWheelView);

            if (TextUtils.isEmpty(firstLabel)) {
                firstWheelView.setLayoutParams(firstParams);
            } else {
                // With a label, the wheel drops its column width and weight and wraps its content.
                // The label is added after the wheel, so it sits to its right.
                firstWheelView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                TextView label = new TextView(activity);
                label.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                label.setTextSize(textSize);
                label.setTextColor(textColorFocus);
                label.setText(firstLabel);
                layout.addView(label);
            }


            //第二个选择器
            final WheelView secondWheelView = new WheelView(activity);
            secondWheelView.setCanLoop(canLoop);
            secondWheelView.setTextSize(textSize);
            secondWheelView.setSelectedTextColor(textColorFocus);
            secondWheelView.setUnSelectedTextColor(textColorNormal);
            secondWheelView.setLineConfig(lineConfig);
            secondWheelView.setDividerType(LineConfig.DividerType.WRAP);
            // At this point secondDatas holds the list built by the constructor or by a setter.
            secondWheelView.setAdapter(new ArrayWheelAdapter<String>(secondDatas));
            secondWheelView.setCurrentItem(selectedSecondIndex);
            layout.addView(secondWheelView);


            if (TextUtils.isEmpty(secondLabel)) {
                secondWheelView.setLayoutParams(secondParams);
            } else {
                secondWheelView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                TextView label = new TextView(activity);
                label.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                label.setTextSize(textSize);
                label.setTextColor(textColorFocus);
                label.setText(secondLabel);
                layout.addView(label);
            }


            firstWheelView.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    selectedFirstIndex = index;
                    selectedFirstItem = item;
                    // The second list is about to be rebuilt and may be shorter, so the old index
                    // could fall outside it.
                    selectedSecondIndex = 0;
                    if (onMoreWheelListener != null) {
                        // This runs before the rebuild, so during the callback
                        // getSelectedSecondItem still reads index 0 of the old list.
                        onMoreWheelListener.onFirstWheeled(selectedFirstIndex, selectedFirstItem);
                    }

                    //刷新第二个选择器
                    initSecondDatas(Integer.parseInt(selectedFirstItem.replace("k", "")));
                    // A new adapter is set because the list changed in place.
                    secondWheelView.setAdapter(new ArrayWheelAdapter<String>(secondDatas));
                    secondWheelView.setCurrentItem(selectedSecondIndex);
                }
            });

            secondWheelView.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    // Moves in the second wheel change only the second selection.
                    selectedSecondItem = item;
                    selectedSecondIndex = index;
                    if (onMoreWheelListener != null) {
                        onMoreWheelListener.onSecondWheeled(selectedSecondIndex, selectedSecondItem);
                    }
                }
            });
        }

        return layout;
    }

    @Override
    public void onSubmit() {
        // Without a listener, submitting does nothing and the cached items are not refreshed.
        if (onMoreItemPickListener == null) {
            return;
        }

        selectedFirstItem = datas.get(selectedFirstIndex);
        selectedSecondItem = secondDatas.get(selectedSecondIndex);
        // The third argument is null because only two columns exist.
        onMoreItemPickListener.onItemPicked(selectedFirstItem, selectedSecondItem, null);
    }
}
