/*
 * Pairs a booking Date with an Int duration and parcels both through PaperParcelTripBookedTime.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import paperparcel.PaperParcel

@PaperParcel
class TripBookedTime(bookedAt: Date, duration:Int) : Parcelable {
    /**
     * Starts as the current time, but the init block always overwrites it with the constructor's
     * bookedAt.
     */
    var bookedAt: Date = Date()
    var duration: Int = duration
    init {
        this.bookedAt = bookedAt
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripBookedTime.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelTripBookedTime.CREATOR
    }
}
