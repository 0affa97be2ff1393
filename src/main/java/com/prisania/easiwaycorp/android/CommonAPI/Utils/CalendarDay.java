/*
 * Value for one calendar cell, holding a day of month and a selected flag. The no-argument
 * constructor leaves day at 0, which CalendarItemView shows as a blank cell.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils;

public class CalendarDay {

    private boolean selected;
    private int day;
    private boolean hasEvent;

    public CalendarDay() {
        selected = false;
        hasEvent = false;
    }

    public CalendarDay(int day, boolean selected) {
        this.day = day;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getDay() {
        return day;
    }

}
