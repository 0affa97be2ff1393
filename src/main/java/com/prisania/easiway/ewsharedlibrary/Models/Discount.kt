/*
 * Holds optional discount amounts in four currency fields. It is Parcelable because writing and
 * creation are handed to the PaperParcel-generated PaperParcelDiscount class.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class Discount() : Parcelable {
    var RMB: Double? = null
    var HKD: Double? = null

    var USD: Double? = null
    var CNY: Double? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelDiscount.writeToParcel(this, dest, flags)

    companion object {
        @JvmField
        val CREATOR = PaperParcelDiscount.CREATOR
    }
}
