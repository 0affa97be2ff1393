/*
 * Carries one trip's estimation input (booking time, origin, optional destinations, optional hours
 * and cross-border flag) as a Parcelable, with PaperParcel doing the field writing and reading.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel

import paperparcel.PaperParcel

@PaperParcel data class TripEstimationInfo(val booked_at: String, val from_location : LocationInfoModel, val to_locations: Array<LocationInfoModel>?,
                           var order_hours : Int? = null, var need_crossborder : Boolean? = null, val is_corp : Int = 1) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripEstimationInfo.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelTripEstimationInfo.CREATOR
    }
}
