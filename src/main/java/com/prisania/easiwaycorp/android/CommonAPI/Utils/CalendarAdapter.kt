/*
 * Abstract BaseAdapter; subclasses supply the usual adapter methods plus selectPosition, which
 * takes a cell's adapter position.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils

import android.widget.BaseAdapter

/**
 * Adapter of a CalendarMonthView, which tells it the position of the day cell that was tapped.
 */
abstract class CalendarAdapter : BaseAdapter() {
    abstract fun selectPosition(position: Int)
}
