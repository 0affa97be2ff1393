/*
 * Parcelable payment record with id, type, amount, method, currency and raw_response, all null
 * until set; PaperParcelPaymentModel writes them in writeToParcel and reads them back through
 * CREATOR.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class PaymentModel() : Parcelable {
    var id: String? = null
    var type: Int? = null
    var amount: Double? = null
    var method: String? = null
    var currency: String? = null
    /**
     * For alipay, upacp and wx this holds the Ping++ charge that the payment screen is given.
     */
    var raw_response: String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelPaymentModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelPaymentModel.CREATOR
    }
}
