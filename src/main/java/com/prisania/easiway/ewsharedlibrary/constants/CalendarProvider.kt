package com.prisania.easiway.ewsharedlibrary.constants

import java.util.Calendar
import java.util.TimeZone

/**
 * Calendars for the service's own time zone (China, GMT+08:00), whatever the device's zone.
 */
class CalendarProvider {

    /**
     * A calendar set to now, in SharedConstants.TIME_ZONE_ID.
     */
    fun getChineseCalendar(): Calendar = Calendar.getInstance(TimeZone.getTimeZone(SharedConstants.TIME_ZONE_ID))
}
