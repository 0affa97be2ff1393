/*
 * Turns server timestamp strings into Date values by trying a fixed list of ISO-8601 patterns in
 * order, and writes Date values back out as text in the fixed GMT+8 zone; reformatDate chains
 * parseDate into the same formatting formatDate does. A null or unparseable input becomes null
 * from parseDate and an empty string from the formatters. isBeforeDailyCutoff checks a timestamp
 * against the next 9:00 GMT+8 boundary, and DateFormats holds the pattern strings callers pass in.
 */
package com.prisania.easiway.ewsharedlibrary.constants

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    /**
     * Read once when the object initializes, so later changes to the default locale don't reach
     * the formatters.
     */
    private val locale = Locale.getDefault()

    // parse ISO formatted date
    @JvmStatic
    fun parseDate(dateString: String?): Date? {

        if (dateString == null) return null

        // Longer patterns come first and the date-only one last, because parse(String) needs only
        // a matching prefix, so "yyyy-MM-dd" would accept any full timestamp and drop its time.
        val patterns = arrayOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd"
        )

        for (pattern in patterns) {
            // A failed parse falls through to the next pattern. null comes back only when no
            // pattern matches. Android before 7.0 refuses the X pattern letter itself.
            try {
                val format = SimpleDateFormat(pattern)

                // A quoted 'Z' is plain text, so without this the time would be read in the
                // device's zone.
                if (pattern.contains("'Z'")) format.timeZone = TimeZone.getTimeZone("UTC")
                if (pattern == "yyyy-MM-dd") {
                    // A date-only string is read as midnight GMT+8, which is 16:00 UTC of the
                    // previous day.
                    format.timeZone = TimeZone.getTimeZone("GMT+8:00")
                }
                return format.parse(dateString)
            } catch (e: Exception) {}
        }

        Log.e("MyTimeManager", "Parse faild: $dateString");
        return null;

    }

    // format date to given format and GMT+08:00 timezone
    @JvmStatic
    fun reformatDate(dateString: String?, format: String): String {
        return if (dateString != null) {
            // A non-null string that no pattern parses also yields an empty string.
            val date = parseDate(dateString) ?: return ""
            val newFormat = SimpleDateFormat(format, locale)
            newFormat.timeZone = TimeZone.getTimeZone("GMT+8:00")
            newFormat.format(date)
        } else ""
    }

    @JvmStatic
    fun formatDate(date: Date?, format: String): String {
        return if (date != null) {
            val newFormat = SimpleDateFormat(format, locale)
            newFormat.timeZone = TimeZone.getTimeZone("GMT+8:00")
            newFormat.format(date)
        } else ""
    }

    // format date to default format which is "yyyy-MM-dd'T'HH:mm:00ZZZZZ"
    @JvmStatic
    fun formatDateDefault(date: Date?): String {
        // Seconds always come out as 00 because the pattern writes them as a literal, e.g.
        // 10:15:42 GMT+8 becomes T10:15:00 followed by the offset.
        return formatDate(date, DateFormats.isoDateTime)
    }

    // return true when trip time is before the next daily cutoff (9:00 am GMT+08:00, tomorrow once that hour has passed)
    fun isBeforeDailyCutoff(millis: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
        val hour = calendar.get(Calendar.HOUR_OF_DAY)

        val cutOffDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))
        // Example: at 10:30 GMT+8 the cutoff is tomorrow's 9:00, at 08:00 it is today's 9:00;
        // millis exactly on the cutoff returns false.
        if (hour >= 9) {
            cutOffDate.add(Calendar.DAY_OF_MONTH, 1)
        }
        cutOffDate.set(Calendar.HOUR_OF_DAY, 9)
        cutOffDate.set(Calendar.MINUTE, 0)
        cutOffDate.set(Calendar.SECOND, 0)
        cutOffDate.set(Calendar.MILLISECOND, 0)
        return millis < cutOffDate.timeInMillis
    }

    object DateFormats {
        private const val slashDateAlt = "yyyy/MM/dd"
        const val slashDate = "yyyy/MM/dd"
        private const val shortDate = "MM/dd"
        const val monthDayDot = "MMM dd."
        const val weekday = "EEE"
        private const val parenWeekdayDateTime = "MMM dd (EEE) HH:mm"
        const val slashDateTime = "MMM dd EEE '/' HH:mm a"
        const val time12 = "hh:mm"
        const val time24 = "HH:mm"
        const val amPm = "a"
        const val isoDateTime = "yyyy-MM-dd'T'HH:mm:00ZZZZZ"
        /**
         * Templates of const vals resolve at compile time, so monthDayWeekday is "MMM dd. EEE" and
         * monthDayTime12 is "MMM dd. hh:mm a".
         */
        const val monthDayWeekday = "$monthDayDot $weekday"
        const val time12WithAmPm = "$time12 $amPm"
        const val monthDayTime12 = "$monthDayDot $time12 $amPm"
        const val monthDayTime24 = "$monthDayDot $time24"
        const val spacedDateTime = "yyyy / MM / dd EEE HH:mm"

        fun getShortDate(): String {
            return shortDate
        }
    }
}
