/*
 * Wraps an array of TripEstimationInfo so a batch of trip estimates can be passed as a single
 * Parcelable value.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

@PaperParcel data class TripEstimationParam(val trip_infos : Array<TripEstimationInfo>) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripEstimationParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelTripEstimationParam.CREATOR
    }
}
