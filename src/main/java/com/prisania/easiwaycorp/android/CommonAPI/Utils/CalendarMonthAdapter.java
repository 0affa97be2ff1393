package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prisania.easiwaycorp.android.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Cells of one month, Sunday first: blank days (0) up to the first weekday, then 1 to the last
 * day. It opens on the month of the booked time held by the application (or the current month),
 * with that booked day selected; selectedDay is -1 while no day is selected.
 */
public class CalendarMonthAdapter extends CalendarAdapter {

    private final Context context;
    private final Calendar shownMonth = Calendar.getInstance();
    private final ArrayList<CalendarDay> items = new ArrayList<>();
    private int selectedDay = -1;

    public CalendarMonthAdapter(Context context, MyApplication app) {
        this.context = context;
        if (app.getBookedTime() != null) {
            shownMonth.setTime(app.getBookedTime().getBookedAt());
            selectedDay = shownMonth.get(Calendar.DAY_OF_MONTH);
        }
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        buildItems();
    }

    private void buildItems() {
        items.clear();
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == getSelectedYear() && today.get(Calendar.MONTH) == getSelectedMonth();
        for (int i = Calendar.SUNDAY; i < shownMonth.get(Calendar.DAY_OF_WEEK); i++) {
            items.add(new CalendarDay());
        }
        for (int day = 1; day <= shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            items.add(new CalendarDay(day, thisMonth && day == today.get(Calendar.DAY_OF_MONTH)));
        }
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /**
     * The month shown, 0-based.
     */
    public Integer getSelectedMonth() {
        return shownMonth.get(Calendar.MONTH);
    }

    public Integer getSelectedYear() {
        return shownMonth.get(Calendar.YEAR);
    }

    public void showPreviousMonth() {
        shownMonth.add(Calendar.MONTH, -1);
        buildItems();
    }

    public void showNextMonth() {
        shownMonth.add(Calendar.MONTH, 1);
        buildItems();
    }

    @Override
    public void selectPosition(int position) {
        selectedDay = items.get(position).getDay();
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarItemView view = convertView instanceof CalendarItemView ? (CalendarItemView) convertView : new CalendarItemView(context);
        CalendarDay day = items.get(position);
        view.setItem(day);
        view.updateToday();
        view.setBackground(day.getDay() != 0 && day.getDay() == selectedDay ? day.getDay() : 0);
        return view;
    }
}
