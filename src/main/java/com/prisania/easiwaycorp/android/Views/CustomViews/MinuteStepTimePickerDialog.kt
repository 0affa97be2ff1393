package com.prisania.easiwaycorp.android.Views.CustomViews

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TimePicker
import com.crashlytics.android.Crashlytics
import java.lang.reflect.Field

/**
 * Dialog whose minute spinner offers 12 steps of 5 minutes. The spinner holds a step index from 0
 * to 11, and the real minute is the index times 5. If the spinner cannot be found, rawMinuteMode
 * passes minutes through unscaled.
 */
class MinuteStepTimePickerDialog(
        private val mContext:Context,
        themeResId:Int,
        private val mTimeSetListener:TimePickerDialog.OnTimeSetListener,
        private val hour:Int,
        private val minute:Int,
        is24HourView:Boolean
) : TimePickerDialog(mContext, themeResId, mTimeSetListener, hour, minute, is24HourView){

    private lateinit var timePicker: TimePicker
    private var rawMinuteMode = false

    init {
        rawMinuteMode = false

        // check android version is 7
        try {
            // The picker's delegate is swapped for a spinner delegate by reflection only on API
            // 24. Any failure is caught and the dialog keeps its default picker.
            if (Build.VERSION.SDK_INT == 24) {
                // REFLECTION CODE FOR ANDROID 24
                val pickerF = findField(TimePickerDialog::class.java, TimePicker::class.java,
                        "mDatePicker")
                val picker = pickerF?.get(this) as TimePicker

                val delegateClass = Class.forName("android.widget.TimePicker\$TimePickerDelegate")
                val delegateF = findField(TimePicker::class.java, delegateClass, "mDelegate")
                val delegate = delegateF?.get(picker)

                val spinnerDelegateClass = Class.forName("android.widget.TimePickerSpinnerDelegate")
                if (!spinnerDelegateClass.isInstance(delegate)) {
                    // DIRTY HACK
                    delegateF?.set(picker, null) // throw away the whole delegate object
                    picker.removeAllViews()     // destroy its layout as well

                    // Use a raw constructor. It may crash too !
                    val spinnerDelegateConstructor = spinnerDelegateClass.getDeclaredConstructor(TimePicker::class.java, Context::class.java, AttributeSet::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    spinnerDelegateConstructor.isAccessible = true

                    // Delegate is an implicit reference to the picker, so we need to provide them
                    val newDelegate = spinnerDelegateConstructor.newInstance(picker, context, null, android.R.attr.timePickerStyle, 0)
                    delegateF?.set(picker, newDelegate) // should be a fully constructed and consistent TimePickerSpinnerDelegate here !
                    // re-render all changed JAVA objects
                    picker.hour = hour
                    picker.minute = minute
                    picker.setIs24HourView(is24HourView)
                }
            }
        }catch (e:Exception){
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }

    override fun updateTime(hourOfDay: Int, minOfHour: Int) {
        // Without the picker (its lookup failed) the base dialog sets its own picker as is.
        if (!::timePicker.isInitialized) return super.updateTime(hourOfDay, minOfHour)
        timePicker.currentHour = hourOfDay
        // Converts a real minute to a step index, rounding down. For example, 37 becomes 7, which
        // the spinner shows as "35". In raw mode the minute is set as is.
        timePicker.currentMinute = if (rawMinuteMode) minOfHour else minOfHour / 5
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> cancel()
            DialogInterface.BUTTON_POSITIVE -> {
                // Without the picker (its lookup failed) the base dialog reports its own picker's
                // time as is.
                if (!::timePicker.isInitialized) return super.onClick(dialog, which)
                // Converts the index back to minutes, so index 7 reports 35. In raw mode the value
                // is passed on as is.
                mTimeSetListener.onTimeSet(timePicker, timePicker.currentHour,
                        if (this.rawMinuteMode) timePicker.currentMinute else timePicker.currentMinute * 5)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Prevent the soft keyboard from showing up !
            val decorView = getWindow().peekDecorView() as FrameLayout?
            if(decorView != null){
                decorView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                decorView.isFocusable = false

                // Posted so the hide request runs once the decor view has a window token.
                decorView.post {
                    val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(decorView.windowToken, 0)
                }
            }


        }catch (e:java.lang.Exception){
            e.printStackTrace()
            Crashlytics.logException(e)
        }

        try {
            val idClass = Class.forName("com.android.internal.R\$id")
            // timePicker is assigned only here. updateTime and onClick read it once the dialog is
            // attached, and fall back to the base dialog's picker while it is unassigned.
            timePicker = findViewById<View>(idClass.getField("timePicker").getInt(null)) as TimePicker

            val minuteF = idClass.getField("minute")

            var mMinuteSpinner = timePicker.findViewById<View>(minuteF.getInt(null)) as NumberPicker
            mMinuteSpinner.minValue = 0
            // Twelve values from 0 to 11 match the twelve labels built below, "00" through "55".
            mMinuteSpinner.maxValue = 11
            val displayedValues: MutableList<String> = ArrayList()
            for (i in 0..59 step 5) {
                displayedValues.add(String.format("%02d", i))
            }
            mMinuteSpinner.displayedValues = displayedValues.toTypedArray()

            // Re-applies the initial time so the spinner shows a step index rather than a raw
            // minute.
            updateTime(hour, minute)



        }catch (e:Exception){
            e.printStackTrace()
            Crashlytics.logException(e)

            this.rawMinuteMode = true
        }

    }

    override fun onTimeChanged(picker: TimePicker?, hourOfDay: Int, minuteOfHour: Int) {
        // Hands the base dialog a real minute: spinner index 3 becomes 15, and a raw minute stays.
        super.onTimeChanged(picker, hourOfDay, if (rawMinuteMode) minuteOfHour else minuteOfHour * 5)
    }

    /**
     * Tries the field by name first. If that fails, it takes the first declared field whose type
     * is exactly expectedType, and returns null if neither matches.
     */
    private fun findField(cls:Class<*>, expectedType:Class<*>, fieldName:String): Field? {
        try {
            val f = cls.getDeclaredField(fieldName)
            f.isAccessible = true
            return f
        }catch (e:Exception){
            e.printStackTrace()
            for (f in cls.declaredFields){
                if (f.type === expectedType){
                    f.isAccessible = true
                    return f
                }
            }
        }
        return null
    }
}
