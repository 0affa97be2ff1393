/*
 * Pairs an optional invoice with a trips array and a nullable count, and is parcelled through the
 * generated PaperParcelInvoiceDetailModel. Unlike HistoryDetailModel, every field here may be
 * null.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class InvoiceDetailModel() : Parcelable {
    var invoice: InvoiceModel? = null
    var trips: Array<TripModel>? = null

    var count: Int? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelInvoiceDetailModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField
        val CREATOR = PaperParcelInvoiceDetailModel.CREATOR
    }
}
