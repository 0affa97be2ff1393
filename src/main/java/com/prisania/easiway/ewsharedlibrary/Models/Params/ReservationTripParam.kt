/*
 * Holds the fields of a reservation request as nullable properties with null defaults, so an
 * instance can be built empty and filled one field at a time. As a data class, equality and copy
 * cover all fourteen fields. Parceling is delegated to the PaperParcel-generated
 * PaperParcelReservationTripParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import paperparcel.PaperParcel

@PaperParcel
data class ReservationTripParam(
        var from_location: LocationInfoModel? = null,
        var to_location: LocationInfoModel? = null,
        var booked_at: String? = null,
        var member_count: String? = null,
        var note: String? = null,
        var visa: Int? = null,
        var car_type: String? = null,
        var fare: Double? = null,
        var currency: String? = null,
        var coupon_number: String? = null,
        var payment: String? = null,
        var estimation_id: Double? = null,
        var customer_name: String? = null,
        var customer_phone: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelReservationTripParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelReservationTripParam.CREATOR
    }
}
