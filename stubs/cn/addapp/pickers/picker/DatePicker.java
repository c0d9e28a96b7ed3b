/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): a date picker in the year-month
 * mode (1) the code uses: a year wheel and a month wheel within the range set, "确定" tells the
 * OnYearMonthPickListener the year ("2018") and the two-digit month ("08").
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.widget.WheelView;

public class DatePicker extends WheelPicker {

    private static final int YEAR_MONTH = 1;

    private String yearLabel = "";
    private String monthLabel = "";
    private String dayLabel = "";
    private int startYear = 1900;
    private int startMonth = 1;
    private int endYear = 2100;
    private int endMonth = 12;
    private int selectedYear;
    private int selectedMonth;
    private OnYearMonthPickListener onYearMonthPickListener;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        if (mode != YEAR_MONTH) {
            throw new IllegalArgumentException("only the year-month mode (1) is offered");
        }
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        onYearMonthPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        selectedYear = Math.max(startYear, Math.min(selectedYear, endYear));
        selectedMonth = clampMonth(selectedYear, selectedMonth);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        final WheelView yearView = makeWheel();
        yearView.setAdapter(new ArrayWheelAdapter<String>(years));
        yearView.setCurrentItem(selectedYear - startYear);

        final List<String> months = new ArrayList<>();
        final WheelView monthView = makeWheel();
        fillMonths(months);
        monthView.setAdapter(new ArrayWheelAdapter<String>(months));
        monthView.setCurrentItem(months.indexOf(twoDigits(selectedMonth)));

        yearView.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                selectedYear = startYear + index;
                selectedMonth = clampMonth(selectedYear, selectedMonth);
                fillMonths(months);
                monthView.setAdapter(new ArrayWheelAdapter<String>(months));
                monthView.setCurrentItem(months.indexOf(twoDigits(selectedMonth)));
            }
        });
        monthView.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                selectedMonth = Integer.parseInt(item);
            }
        });

        addColumn(layout, yearView, yearLabel);
        addColumn(layout, monthView, monthLabel);
        return layout;
    }

    private void addColumn(LinearLayout layout, WheelView wheelView, String label) {
        layout.addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!TextUtils.isEmpty(label)) {
            TextView labelView = new TextView(activity);
            labelView.setTextSize(textSize);
            labelView.setTextColor(textColorFocus);
            labelView.setText(label);
            layout.addView(labelView);
        }
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    private int clampMonth(int year, int month) {
        return Math.max(firstMonth(year), Math.min(month, lastMonth(year)));
    }

    private void fillMonths(List<String> months) {
        months.clear();
        for (int m = firstMonth(selectedYear); m <= lastMonth(selectedYear); m++) {
            months.add(twoDigits(m));
        }
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    public void onSubmit() {
        if (onYearMonthPickListener != null) {
            onYearMonthPickListener.onDatePicked(String.valueOf(selectedYear), twoDigits(selectedMonth));
        }
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }
}
