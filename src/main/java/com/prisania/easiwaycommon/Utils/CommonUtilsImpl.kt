/*
 * Provides a ready-made singleton implementation of the helper interface, plus a holiday lookup.
 * Each overridden member forwards to the same defaults function the interface already uses and
 * passes this object. The holiday lookup reads a JSON object stored in preferences and walks its
 * data array. It returns the name and date range of a holiday that covers the given date, or null.
 */
package com.prisania.easiwaycommon.Utils

import android.content.Context
import android.view.View

import com.crashlytics.android.Crashlytics
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiwaycommon.Utils.CommonUtils.CommonUtilsDefaults
import com.easixing.ytcorp.android.R

import org.json.JSONArray
import org.json.JSONObject

import java.util.Date

object CommonUtilsImpl: CommonUtils {

    override fun formatNumber(value: Double): String = CommonUtilsDefaults.formatNumber(this, value)

    override fun formatCurrency(mContext: Context, currency: String?): String =
            CommonUtilsDefaults.formatCurrency(this, mContext, currency)

    override fun enableView(view: View?, alpha: Float?) {
        CommonUtilsDefaults.enableView(this, view, alpha)
    }

    override fun enableViews(views: Array<View?>, alpha: Float?) {
        CommonUtilsDefaults.enableViews(this, views, alpha)
    }

    override fun disableViews(views: Array<View?>, alpha: Float?) {
        CommonUtilsDefaults.disableViews(this, views, alpha)
    }

    /**
     * The stored JSON must parse and contain the data array, or the method returns null at once.
     * Inside the loop, entries whose start or end date cannot be parsed are skipped. Any other
     * exception ends the loop and is reported to Crashlytics, but any match already found is kept.
     */
    fun getHolidaysForDate(mContext: Context, date: Date): Array<String>? {
        var currentHoliday: Array<String>? = null
        val holidays: JSONArray = try {
            JSONObject(AppPreferences.getString(PrefKey.holidayInfo)).getJSONArray(AppConstants.dataKey)
        } catch (e: Exception) {
            e.printStackTrace()
            return currentHoliday
        }
        try {
            for(i in 0..holidays.length() - 1) {
                val holiday: JSONObject = holidays.getJSONObject(i)
                val start: String = holiday.getString(AppConstants.startDateKey)
                val end: String = holiday.getString(AppConstants.endDateKey)
                val startDate: Date = DateUtils.parseDate(start) ?: continue
                var endDate: Date? = DateUtils.parseDate(end)
                if (endDate == null) continue
                // include the whole end day
                endDate = Date(endDate.time + 86400000)
                // Both bounds are strict, so a date exactly at the start instant does not match.
                // When several holidays match, the last one in the array wins.
                if (date.after(startDate) && date.before(endDate))
                    // The name key is the prefix plus the locale string resource. The second
                    // element joins the raw start and end text with the range separator.
                    currentHoliday = arrayOf(holiday.getString(AppConstants.nameKeyPrefix + mContext.getResources().getString(R.string.locale)), start + AppConstants.rangeSeparator + end)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
        return currentHoliday
    }

}
