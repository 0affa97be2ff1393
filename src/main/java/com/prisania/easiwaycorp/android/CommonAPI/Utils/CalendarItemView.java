/*
 * Single day cell of the calendar grid, inflated from calendar_item with a day label, a background
 * layout and a today marker. setItem binds a CalendarDay and writes its number, leaving the label
 * empty for day 0. setBackground applies the selected or plain look. updateToday shows or hides
 * the marker from the bound day's selected flag, so setItem must run before it.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisania.easiwaycorp.android.R;

public class CalendarItemView extends LinearLayout {

    private TextView dayTextView;
    private View todayMarker;
    private CalendarDay day;
    private View backgroundLayout;

    public CalendarItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( R.layout.calendar_item, this, true );
        dayTextView = (TextView) findViewById(R.id.dayText);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        todayMarker = findViewById(R.id.today);
        initBackground();
    }

    /**
     * Any nonzero argument gives the selected look, bold white text on calendar_select; 0 restores
     * normal black text on calendar_non_select.
     */
    public void setBackground(int day) {
        if(day == 0) {
            backgroundLayout.setBackground(getResources().getDrawable(R.drawable.calendar_non_select));
            dayTextView.setTextColor(getResources().getColor(R.color.black));
            dayTextView.setTypeface(null, Typeface.NORMAL);
        }
        else {
            dayTextView.setTypeface(null, Typeface.BOLD);
            backgroundLayout.setBackground(getResources().getDrawable(R.drawable.calendar_select));
            dayTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void updateToday() {
        if(day.isSelected()) todayMarker.setVisibility(VISIBLE);
        else todayMarker.setVisibility(GONE);
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    private void initBackground() {
        setBackgroundColor(Color.WHITE);
    }

    public CalendarDay getItem() {
        return day;
    }

    /**
     * Day 0 writes an empty string, and CalendarMonthView ignores taps on cells whose text is
     * empty.
     */
    public void setItem(CalendarDay day) {
        this.day = day;
        int dayOfMonth = day.getDay();
        if (dayOfMonth != 0) {
            dayTextView.setText(String.valueOf(dayOfMonth));
        } else {
            dayTextView.setText("");
        }
    }

    public String getDayText() {
        return dayTextView.getText().toString();
    }
}
