/*
 * Holds one invoice or payment record with its billing amounts in HKD and CNY, and implements both
 * Parcelable and Serializable. Writing and reading through CREATOR both use
 * PaperParcelInvoiceModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class InvoiceModel : Parcelable, java.io.Serializable {
    companion object {
        @JvmField val CREATOR = PaperParcelInvoiceModel.CREATOR
    }

    var id: String? = null
    var count: Int? = null
    var corporate_id: String? = null
    var billing_amounts: Prices = Prices()
    var due_date: String? = null
    var paid_at: String? = null
    var year: String? = null
    var month: Int? = null
    var current: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelInvoiceModel.writeToParcel(this, dest, flags)
    }

    /**
     * True only for an open bill, where a due date is set and no payment time is recorded. A
     * record with paid_at set, or with no due_date, returns false.
     */
    fun isInvoice(): Boolean {
        return due_date != null && paid_at == null
    }

    fun getHKD(): Double {
        return billing_amounts.HKD
    }

    fun getCNY(): Double {
        return billing_amounts.CNY
    }
}
