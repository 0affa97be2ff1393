/*
 * Bundles a coupon number, from and to locations as string maps, a booking time, an estimation id
 * and a payment id into a parcelable data class, parcelled through PaperParcelCouponParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class CouponParam(
        var number: String? = null,
        var from_location: Map<String, String>? = null,
        var to_location: Map<String, String>? = null,
        var booked_at: String? = null,
        var estimation_id: Double? = null,
        var payment_id: String? = null
) : Parcelable {

    // not part of equals/hashCode/copy/toString
    var car_type: Int? = null

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCouponParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCouponParam.CREATOR
    }
}
