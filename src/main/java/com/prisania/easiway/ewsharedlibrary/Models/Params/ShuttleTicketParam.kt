/*
 * Holds the fields of a shuttle ticket request, all nullable and null at first, set one by one
 * after construction. Writing goes through the generated PaperParcelShuttleTicketParam, and its
 * CREATOR rebuilds instances when reading.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class ShuttleTicketParam : Parcelable {
    var from_id: Int? = null
    var to_id: Int? = null
    var booked_at: String? = null
    var count: Int? = null
    var is_bus: Boolean? = null
    var coupon_number: String? = null
    var bcid: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelShuttleTicketParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelShuttleTicketParam.CREATOR
    }
}
