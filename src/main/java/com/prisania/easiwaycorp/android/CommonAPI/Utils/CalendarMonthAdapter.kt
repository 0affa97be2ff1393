/*
 * calendar is the cursor: showPreviousMonth and showNextMonth move it by a month, and loadMonth
 * rebuilds days from it. The selection is a day number plus a year*12+month key, and getView draws
 * a cell selected only when both match the month shown. None of these methods notifies observers,
 * so callers refresh the grid after moving or selecting.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.prisania.easiway.ewsharedlibrary.constants.CalendarProvider
import com.prisania.easiwaycorp.android.MyApplication
import java.util.Calendar

/**
 * One month of days (GMT+08:00) in weeks from Sunday, blank cells before the 1st. It opens on the
 * month of the booked time the app keeps, with that day selected, else on this month with no day
 * selected (-1). selectedMonth (0-based) and selectedYear are those of the month shown; the selected
 * day is drawn selected only in its own month.
 */
class CalendarMonthAdapter(private val context: Context, application: Application) : CalendarAdapter() {

    private val calendar = CalendarProvider().getChineseCalendar()
    private val today = CalendarProvider().getChineseCalendar()
    private val days = ArrayList<CalendarDay>()

    var selectedDay = -1
    var selectedMonth: Int? = null
    var selectedYear: Int? = null
    /**
     * May 2024 gives 2024*12+4 = 24292, one value per month, so day 15 of another month is not
     * drawn selected.
     */
    private var selectedDayMonth = -1

    init {
        (application as? MyApplication)?.bookedTime?.let {
            calendar.time = it.bookedAt
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH)
            selectedDayMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)
        }
        loadMonth()
    }

    fun showPreviousMonth() {
        calendar.add(Calendar.MONTH, -1)
        loadMonth()
    }

    fun showNextMonth() {
        calendar.add(Calendar.MONTH, 1)
        loadMonth()
    }

    private fun loadMonth() {
        // Keeping the cursor on the 1st means add(MONTH, ±1) never clamps a 31st, and the
        // DAY_OF_WEEK read below is that of the 1st.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        selectedMonth = calendar.get(Calendar.MONTH)
        selectedYear = calendar.get(Calendar.YEAR)

        days.clear()
        // A 1st on Wednesday (4) gives 4-1 = 3 blanks, for Sunday to Tuesday.
        for (blank in Calendar.SUNDAY until calendar.get(Calendar.DAY_OF_WEEK)) days.add(CalendarDay())
        for (day in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            val isToday = selectedYear == today.get(Calendar.YEAR) && selectedMonth == today.get(Calendar.MONTH)
                    && day == today.get(Calendar.DAY_OF_MONTH)
            days.add(CalendarDay(day, isToday))
        }
    }

    override fun selectPosition(position: Int) {
        selectedDay = days[position].day
        // Both are non-null here, since loadMonth in init has set them.
        selectedDayMonth = selectedYear!! * 12 + selectedMonth!!
    }

    override fun getCount(): Int = days.size

    override fun getItem(position: Int): Any = days[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemView = convertView as? CalendarItemView ?: CalendarItemView(context)
        val day = days[position]
        itemView.setItem(day)
        // Blank cells (day 0) are never drawn selected.
        itemView.setBackground(if (day.day == selectedDay && selectedDayMonth == selectedYear!! * 12 + selectedMonth!!) day.day else 0)
        itemView.updateToday()
        return itemView
    }
}
