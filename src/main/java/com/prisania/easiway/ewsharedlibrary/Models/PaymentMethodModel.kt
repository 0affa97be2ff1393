/*
 * Describes a payment card by type, last four digits and id, and implements both Parcelable and
 * Serializable. getTransformedCardType shortens two card type names, for example "American
 * Express" to "AmEx", and returns every other type unchanged.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class PaymentMethodModel : Parcelable, java.io.Serializable {
    companion object {
        @JvmField val CREATOR = PaperParcelPaymentMethodModel.CREATOR
    }

    var card_type: String = ""
    var card_last4: String = ""
    var id: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelPaymentMethodModel.writeToParcel(this, dest, flags)
    }

    fun getTransformedCardType(): String {
        when (this.card_type) {
            "Diners Club" -> return "DinersClub"
            "American Express" -> return "AmEx"
        }
        return this.card_type
    }

    /* ktlint-disable */
    @Suppress("UNUSED") fun getLast4String(): String = "**** - $card_last4"
    /* ktlint-enable */
}
