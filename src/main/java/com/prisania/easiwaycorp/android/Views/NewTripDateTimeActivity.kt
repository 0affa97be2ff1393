/*
 * Lets the user pick a reservation day on a month calendar, a start time snapped to five-minute
 * steps and, when hourly booking is enabled in preferences, a duration of 3 to 24 hours, then
 * returns the choice as a TripBookedTime result. onCreate's call order matters: setupTabs may
 * restore the duration from app.bookedTime, initDefaultTime seeds hour and minute, and
 * setupCalendar replaces the -1 day with the adapter's selection. On confirm, the fields are
 * joined into a "+08:00" time string and checked against the smallest preparation hours from the
 * stored policy. A valid time may need an extra-charge confirmation, and when app.locations is set
 * the result waits for a trip estimate.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import com.prisania.easiway.ewsharedlibrary.constants.CalendarProvider
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripBookedTime
import com.prisania.easiway.ewsharedlibrary.Models.Policy
import com.prisania.easiway.ewsharedlibrary.Models.TripType
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.CommonAPI.Utils.CalendarMonthAdapter
import com.prisania.easiwaycorp.android.CommonAPI.Utils.CalendarMonthView
import com.prisania.easiwaycorp.android.CommonAPI.Utils.ItemClickListener
import com.prisania.easiwaycorp.android.CommonAPI.Utils.CalendarDay
import com.prisania.easiwaycorp.android.Views.CustomViews.MinuteStepTimePickerDialog
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import kotlinx.android.synthetic.main.reservation_date_picking_activity.*

import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date

class NewTripDateTimeActivity : BaseActivity() {

    /**
     * Nullable until setupCalendar copies the adapter's selection; month is used zero-based, since
     * onConfirm and updateMonthLabel both add 1.
     */
    private var year: Int? = null
    private var month: Int? = null
    /**
     * -1 means no day picked, and onConfirm refuses to continue with a toast in that case.
     */
    private var day = -1
    private var hour = 12
    private var minute = 30
    private var is24Hour = false
    /**
     * With a step of 5 the minute indexes run 0 to 11 in initDefaultTime.
     */
    private val minuteStep = 5

    /**
     * Hours for hourly trips, kept between 3 and 24 by the buttons, the text watcher and the focus
     * listener.
     */
    private var duration = 3


    /**
     * Decides in buildBookedTime whether the chosen duration or 0 is returned.
     */
    private var hourlyEnabled = false

    /**
     * -1 means no policy value was found; the local min treats -1 as unset.
     */
    private var minPrepHours = -1

    // overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.reservation_date_picking_activity)

        is24Hour = true

        day = -1

        // Set before bindListeners, so the text watcher does not run for this initial value.
        durationText.setText(duration.toString())

        setupNavBar()
        setupTabs()
        bindListeners()
        initDefaultTime()
        setupCalendar()

        app.refresh()

        loadTripTypes()
    }

    // NavBar
    override fun onNavBarLeftBtnPressed(view: View) {}
    override fun onNavBarRightBtnPressed(view: View) = onBackPressed()

    override fun onBackPressed() {
        super.onBackPressed()
        applyDownTransition()
    }

    private fun setupNavBar() {
        navBarTitleResourceId = R.string.title_schedule

        setNavBarLeftButton(BaseActivity.DisplayState.HIDE)
        setNavBarRightButton(BaseActivity.DisplayState.SHOW)
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        navBarRightIcon = R.drawable.btn_close_n
    }

    // UI
    private fun setupTabs() {
        if (AppPreferences.getBoolean(PrefKey.hourlyAvail, false)) {
            val inflater = LayoutInflater.from(this)
            val onewayTab = inflater.inflate(R.layout.tab_icon, null)
            onewayTab.findViewById<TextView>(R.id.tabName)
                    .text = getStringSafe(R.string.btn_oneway)
            val hourlyTab = inflater.inflate(R.layout.tab_icon, null)
            hourlyTab.findViewById<TextView>(R.id.tabName)
                    .text = getStringSafe(R.string.btn_hourly)
            tabs.tabMode = TabLayout.MODE_FIXED
            // An existing booking with a non-zero duration opens on the hourly tab and restores
            // its duration; otherwise the one-way tab is selected.
            if (app.bookedTime?.duration != null && app.bookedTime?.duration != 0) {
                tabs.addTab(tabs.newTab().setCustomView(onewayTab))
                tabs.addTab(tabs.newTab().setCustomView(hourlyTab), true)

                duration = app.bookedTime!!.duration
                durationText.setText(app.bookedTime?.duration.toString())
            } else {
                tabs.addTab(tabs.newTab().setCustomView(onewayTab), true)
                tabs.addTab(tabs.newTab().setCustomView(hourlyTab))
            }
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = updateTabSelection()
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // Styles the tabs once for their initial state, because the listener was attached
            // after the tabs were added with a selection.
            updateTabSelection()
        } else {
            hideViews(tabs, hourlyView)
            hourlyEnabled = false
        }
    }

    private fun updateTabSelection() {
        // Each tab's styleTab call overwrites hourlyEnabled and the hourly view's visibility, so
        // the last tab looped, the hourly tab, decides the final state.
        for (i in 0..tabs.tabCount - 1) {
            val tab = tabs.getTabAt(i)
            val dot = tab!!.customView!!.findViewById<ImageView>(R.id.dot)
            val tabName = tab.customView!!.findViewById<TextView>(com.easixing.ytcorp.android.R.id.tabName)
            styleTab(dot, tabName, tab.isSelected)
        }
    }

    private fun styleTab(dot: ImageView, label: TextView, selected: Boolean) {
        dismissInput()
        if (selected) {
            dot.alpha = 255f
            label.typeface = Typeface.DEFAULT_BOLD
            label.setTextColor(resources.getColor(R.color.black))
            showView(hourlyView)
            hourlyEnabled = true
        } else {
            dot.alpha = 0f
            label.typeface = Typeface.DEFAULT
            label.setTextColor(resources.getColor(R.color.gray_9b))
            hideView(hourlyView)
            hourlyEnabled = false
        }
    }

    private fun bindListeners() {

        confirmBtn.setOnClickListener({ onConfirm() })

        plusBtn.setOnClickListener({ adjustDuration(increase = true) })
        minusBtn.setOnClickListener({ adjustDuration(increase = false) })

        allDayBtn.setOnClickListener({ setAllDayDuration() })

        // Runs only for edits made after setup.
        durationText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(sequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // Empty text leaves duration unchanged; values below 3 are allowed while typing
                // and corrected when focus is lost.
                if (durationText.text.toString() != AppConstants.emptyString) {
                    duration = durationText.text.toString().toInt()
                    // Typing "30" sets duration to 24 and rewrites the text; the rewrite fires the
                    // watcher again with "24", which is not above 24, so it stops.
                    if (duration > 24) {
                        duration = 24
                        durationText.setText(duration.toString())
                    }
                }

                // Keeps the cursor at the end after programmatic rewrites.
                durationText.setSelection(durationText.text.length)
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        // dismissInput clears focus first, so confirm and the plus/minus buttons see an empty or
        // too-small typed value already raised to 3.
        durationText.onFocusChangeListener = View.OnFocusChangeListener { view, is_focused ->

            if (!is_focused) {
                if (durationText.text.toString() == AppConstants.emptyString || durationText.text.toString().toInt() < 3) {
                    duration = 3
                    durationText.setText(duration.toString())
                }
            }
        }

        rootView.setOnClickListener { dismissInput() }
        timeField.setOnClickListener { showTimePickerDialog() }
    }

    private fun onConfirm() {
        dismissInput()

        if ( day == -1 ) {
            Toast.makeText(context, getStringSafe(R.string.no_pick_date), Toast.LENGTH_SHORT).show()
        } else {
            // Fields are not zero-padded: year Y, month index 0, day 5, 9:05 gives
            // "Y-1-5T9:5:00+08:00".
            val time_string = "${year}-${month!! + 1}-$day" + "T$hour:$minute:00+08:00"
            val date = DateUtils.parseDate(time_string)

            // If parsing yields null, nothing happens and no message is shown.
            date?.let {
                // A non-null error is shown as a toast; the lambda after the elvis runs only when
                // there is no error.
                getReservationTimeError(time_string, minPrepHours)?.let { error_message ->
                    Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show()
                } ?: {
                    // Early-morning or late-night hours under this condition need a mandatory
                    // confirmation, and the result is returned only from its confirm button.
                    if (isEasi6Managed() && (hour <= 6 || hour >= 23)) {
                        ConfirmDialog(context,
                                title = null,
                                message = getStringSafe(R.string.notice_extra_charge_time),
                                cancelListener = {},
                                confirmListener = { returnResult(date) },
                                mandatory = true).show()
                    } else {
                        returnResult(date)
                    }
                }.invoke()
            }
        }
    }

    /**
     * Sends the booked time under resultKey; when locations exist the activity finishes only
     * inside the estimate callback, with the estimate added to the intent.
     */
    private fun returnResult(date: Date) {
        val time = buildBookedTime(date)
        val trip = app.locations
        val i = Intent()
        i.putExtra(AppConstants.resultKey, time)

        if (trip != null) {
            estimateTrip(time, trip, app.needCrossborder, time.duration > 0) { response ->
                i.putExtra("estimation", response)
                setResult(RESULT_OK, i)
                finish()
                applyDownTransition()
            }
        } else {
            setResult(RESULT_OK, i)
            finish()
            applyDownTransition()
        }
    }

    private fun buildBookedTime(date: Date): TripBookedTime {
        // A duration of 0 marks a non-hourly trip.
        return if (hourlyEnabled) TripBookedTime(date, duration) else TripBookedTime(date, 0)
    }

    /**
     * dismissInput runs first so a typed value is normalised before stepping; at 24 the plus
     * button and at 3 the minus button leave the value unchanged.
     */
    private fun adjustDuration(increase: Boolean) {
        dismissInput()
        if (increase) {
            if (duration < 24) duration++
        } else {
            if (duration > 3) duration--
        }

        if (duration > 24) duration = 24
        else if (duration < 3) duration = 3

        durationText.setText(duration.toString())
    }

    private fun setAllDayDuration() {
        dismissInput()
        // The all-day button sets a fixed 10 hours.
        duration = 10
        durationText.setText(duration.toString())
    }

    // Calendar

    private val monthViewAdapter: CalendarMonthAdapter by lazy {
        // Created lazily on first use in setupCalendar.
        CalendarMonthAdapter(this, app)
    }

    private fun setupCalendar() {
        calendarView.setAdapter(monthViewAdapter)
        updateMonthLabel()

        // Seeds the selection from whatever the adapter reports as selected, replacing the -1 set
        // in onCreate.
        day = monthViewAdapter.selectedDay
        month = monthViewAdapter.selectedMonth
        year = monthViewAdapter.selectedYear


        // Paging changes only the displayed month; the picked day, month and year stay as they
        // were.
        monthPrevious.setOnClickListener {
            monthViewAdapter.showPreviousMonth()
            monthViewAdapter.notifyDataSetChanged()

            updateMonthLabel()
        }

        monthNext.setOnClickListener {
            monthViewAdapter.showNextMonth()
            monthViewAdapter.notifyDataSetChanged()

            updateMonthLabel()
        }

        calendarView.setOnDataSelectionListener(object : ItemClickListener {
            override fun onItemClick(parent: AdapterView<out Adapter>, view: View, position: Int, id: Long) {
                dismissInput()

                // Records the tapped day and the month and year currently shown by the adapter.
                val calendarDay = monthViewAdapter.getItem(position) as CalendarDay
                day = calendarDay.day

                month = monthViewAdapter.selectedMonth
                year = monthViewAdapter.selectedYear

            }
        })
    }

    private fun updateMonthLabel() {
        // The month shown; the picked day keeps the month and year it was tapped in.
        val month = monthViewAdapter.selectedMonth
        val year = monthViewAdapter.selectedYear

        // The label is only updated when the adapter has a month.
        month?.let {
            monthText.text = year.toString() + AppConstants.spaceSeparator + getMonthName(month + 1)
        }
    }

    fun getMonthName(monthNumber: Int): String {
        // Expects a 1-based month: selectedMonth 0 becomes getMonthName(1), which reads index 0 of
        // the default locale's month names.
        return DateFormatSymbols().getMonths()[monthNumber - 1]
    }

    private fun loadTripTypes() {
        var tripTypes: Array<TripType>? = null
        try {
            // Any failure reading or parsing the stored policy leaves tripTypes null, so
            // minPrepHours stays -1.
            tripTypes = gson.fromJson(AppPreferences.getString(PrefKey.policyInfo), Policy::class.java).trip_types
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tripTypes?.let {
            for (type in it) {
                // Keeps the smallest value over all trip types: starting at -1, hours 4 then 2
                // give 4 and then 2.
                type.reservation_prepare_hours?.let { hours ->
                    minPrepHours = min(minPrepHours, hours)
                }
            }
        }
    }

    // Keyboard & Timepicker
    private fun dismissInput() {
        // Clearing focus triggers the duration focus listener's correction.
        durationText.clearFocus()
        try {
            hideKeyboard(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * min(-1, 5) is 5 because -1 counts as unset; min(4, 2) is 2.
     */
    private fun min(a: Int, b: Int) = if (a == -1 || b < a) b else a

    private fun initDefaultTime() {
        val calendar = CalendarProvider().getChineseCalendar()

        app.bookedTime?.let {
            // An existing booking's time replaces the current time before rounding.
            calendar.time = it.bookedAt
        }

        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar.get(Calendar.MINUTE)
        // Rounds up to the next step: 10:07 has index 1 and remainder 2, giving 10:10; 10:58 has
        // index 11 equal to maxIndex, giving 11:00; 10:15 stays as is.
        var increaseMinIndex = min / minuteStep
        val maxIndex = 60 / minuteStep - 1

        // round up to the next minute step
        if (min % minuteStep > 0) {
            if (increaseMinIndex == maxIndex) {
                hour++
                increaseMinIndex = 0
            } else {
                increaseMinIndex++
            }
        }
        val minute = increaseMinIndex * minuteStep

        // Rounding 23:58 up gives hour 24, which is stored as 0.
        this.hour = if (hour == 24) 0 else hour
        this.minute = minute

        updateTimeFields()
    }

    private fun showTimePickerDialog() {
        MinuteStepTimePickerDialog(context,
                themeResId = AlertDialog.THEME_HOLO_LIGHT,
                mTimeSetListener = object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker, newHour: Int, newMinute: Int) {
                        // Callbacks arriving while the picker view is not shown are ignored.
                        if (view.isShown) {
                            hour = newHour
                            minute = newMinute
                            updateTimeFields()
                        }
                    }

                },
                hour = hour,
                minute = minute,
                is24HourView = is24Hour).show()

    }

    /**
     * Hour is shown unpadded and minute padded, so 9:05 shows "9" and "05"; the am/pm label is
     * always hidden.
     */
    private fun updateTimeFields() {
        showView(colonText)
        hideView(ampmText)

        hourText.text = hour.toString()
        minuteText.text = formatTwoDigits(minute)
    }

    private fun formatTwoDigits(value: Int): String {
        // Only 0 to 9 get a leading zero; negatives and values of 10 or more are returned
        // unchanged.
        if (value < 0 || value > 9) {
            return value.toString()
        }

        return "0" + value.toString()
    }
}
