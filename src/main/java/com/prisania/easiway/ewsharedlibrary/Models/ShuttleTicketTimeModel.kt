/*
 * Holds one departure option as separate Date and Time strings. generatedDateString joins them
 * into an ISO-8601-style timestamp with a fixed +08:00 offset and seconds set to zero, and
 * parsedDate hands that string to DateUtils.parseDate.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.DateUtils

import java.util.Date

import paperparcel.PaperParcel

@PaperParcel
class ShuttleTicketTimeModel : Parcelable {
        var avail: Int? = null
        var BcId: String? = null
        var Date: String = ""
        var Time: String = ""

    companion object {
        @JvmField val CREATOR = PaperParcelShuttleTicketTimeModel.CREATOR
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelShuttleTicketTimeModel.writeToParcel(this, dest, flags)
    }

    fun parsedDate(): Date? {
        return DateUtils.parseDate(generatedDateString())
    }

    fun generatedDateString(): String {
        // Time is expected as hours and minutes, so "09:30" becomes "T09:30:00+08:00" after the
        // date part.
        return Date + "T" + Time + ":00+08:00"
    }
}
