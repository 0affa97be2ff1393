/*
 * Builds a one-line trip label: the booking time as year.month.day hour:minute, plus the booked
 * hours in parentheses when positive. A null trip gives an empty string.
 */
package com.prisania.easiwaycommon.Utils

import android.content.Context
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.easixing.ytcorp.android.R

object TripDescriptionFormatter {
  fun describeTrip(model: TripModel?, context: Context): String {
    if (model == null) return ""

    return DateUtils.reformatDate(model.booked_at, "yyyy.MM.dd HH:mm") + (if (model.order_hours > 0) " (" + model.order_hours.toString() + context.resources.getString(R.string.hours) + ")" else "")
  }
}
