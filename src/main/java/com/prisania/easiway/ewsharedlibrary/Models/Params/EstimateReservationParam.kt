/*
 * Holds start and end coordinates as Doubles plus car type and time strings for a reservation
 * estimate; since every constructor parameter has a default, EstimateReservationParam() builds an
 * all-null instance.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class EstimateReservationParam(
        var from_latitude: Double? = null,
        var from_longitude: Double? = null,
        var to_latitude: Double? = null,
        var to_longitude: Double? = null,
        var car_type: String? = null,
        var time: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelEstimateReservationParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelEstimateReservationParam.CREATOR
    }
}
