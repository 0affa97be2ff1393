/*
 * Groups the invoice records of one year so they can pass through a Parcel, with
 * PaperParcelInvoiceYearModel doing both writing and reading.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class InvoiceYearModel : Parcelable {
    companion object {
        @JvmField val CREATOR = PaperParcelInvoiceYearModel.CREATOR
    }

    var year: Int? = null
    /**
     * Stays null until assigned, so callers check it before iterating.
     */
    var data: Array<InvoiceModel>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelInvoiceYearModel.writeToParcel(this, dest, flags)
    }
}
