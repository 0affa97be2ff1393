/*
 * Payment request values parcelled through PaperParcelPayParam; as a data class, two instances
 * with equal type, coupon_number and payment_method_id compare equal.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class PayParam (
        var type: String? = null,
        var coupon_number: String? = null,
        var payment_method_id: String? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PayParam> = PaperParcelPayParam.CREATOR
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelPayParam.writeToParcel(this, dest, flags)
}
