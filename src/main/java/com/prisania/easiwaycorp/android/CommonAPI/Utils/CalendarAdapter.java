package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.widget.BaseAdapter;

/**
 * Adapter of a CalendarMonthView: the view tells it which cell was tapped.
 */
public abstract class CalendarAdapter extends BaseAdapter {

    public abstract void selectPosition(int position);
}
