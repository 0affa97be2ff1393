/*
 * Represents one day of a month with flags for today and for having an event, passed through a
 * Parcel by PaperParcelMonthItemModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class MonthItemModel : Parcelable {
    companion object {
        @JvmField val CREATOR = PaperParcelMonthItemModel.CREATOR
    }

    /**
     * Defaults to 0 until a day number is assigned.
     */
    var day: Int = 0

    var isToday: Boolean = false

    var isHasEvent: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelMonthItemModel.writeToParcel(this, dest, flags)
    }
}
