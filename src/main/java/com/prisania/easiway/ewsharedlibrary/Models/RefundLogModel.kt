/*
 * Parcelable refund entry with reason, amount, method and currency, each null until set;
 * PaperParcelRefundLogModel writes the fields and CREATOR rebuilds the object from a Parcel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class RefundLogModel() : Parcelable {
    var reason: String? = null
    var amount: Double? = null
    var method: String? = null
    var currency: String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelRefundLogModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelRefundLogModel.CREATOR
    }
}
