/*
 * Carries one payment request's description, amount, currency and id. Every field is nullable, and
 * PaperParcelPaymentRequestModel handles both Parcel writing and reading.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class PaymentRequestModel : Parcelable {
    companion object {
        @JvmField val CREATOR = PaperParcelPaymentRequestModel.CREATOR
    }

    var description: String? = null
    var pay_amount: Double? = null
    var pay_currency: String? = null
    var id: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelPaymentRequestModel.writeToParcel(this, dest, flags)
    }
}
