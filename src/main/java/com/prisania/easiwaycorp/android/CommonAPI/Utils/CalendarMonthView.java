/*
 * Month grid that lays out CalendarItemView cells from a CalendarAdapter in seven columns and
 * reports taps on real days. Both constructors run initView, which makes the background
 * transparent, removes spacing, stretches columns to the full width and installs DayClickListener.
 * A tap updates the adapter's selection first and then forwards the same click to the listener
 * given through setOnDataSelectionListener.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class CalendarMonthView extends GridView {

    /**
     * Alpha 0 makes the color fully transparent whatever its RGB values are.
     */
    static int transparentColor = Color.argb(0, 255, 255, 255);

    private ItemClickListener dataSelectionListener;
    CalendarAdapter monthAdapter;

    public CalendarMonthView(Context context) {
        super(context);
        initView();
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        setBackgroundColor(transparentColor);

        //Layout യും Spacing ഉം ശരിയാക്കാൻ
        setVerticalSpacing(0);
        setHorizontalSpacing(0);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        //ആഴ്ചയിൽ 7 ദിവസങ്ങളാണല്ലോ...
        setNumColumns(7);

        //ഒരു ദിവസത്തെ ക്ലിക്ക് ചെയ്യുമ്പോൾ അറിയിക്കാൻ
        setOnItemClickListener(new DayClickListener());
    }

    /**
     * Only a CalendarAdapter may be passed: any other BaseAdapter is first set on the grid, and
     * then the cast throws ClassCastException.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
        monthAdapter = (CalendarAdapter) adapter;
    }

    @Override
    public BaseAdapter getAdapter() {
        return (BaseAdapter) super.getAdapter();
    }

    public void setOnDataSelectionListener(ItemClickListener listener) {
        this.dataSelectionListener = listener;
    }

    public ItemClickListener getOnDataSelectionListener() {
        return dataSelectionListener;
    }

    //ഒരു ഡേറ്റ്  സെലക്ട ചെയ്യുമ്പോൾ അറിയിക്കാനുള്ള ഇവൻറ് ലിസ്റ്റണർ
    class DayClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView adapter, View view, int position, long id) {
            //Cell Background Change
            CalendarItemView cv = (CalendarItemView) view;
            // Blank cells (day 0) change nothing and call no listener. notifyDataSetInvalidated
            // makes the grid refresh its cells so the new selection shows before the listener
            // runs.
            if(!cv.getDayText().equals( "" )) {
                if (monthAdapter != null) {
                    monthAdapter.selectPosition(position);
                    monthAdapter.notifyDataSetInvalidated();
                }
                if (dataSelectionListener != null)
                    dataSelectionListener.onItemClick(adapter, view, position, id);
            }
        }
    }

}
