/*
 * Pairs a phone number with its id so the two can pass through a Parcel. PaperParcelMobileModel
 * handles both writing and, through CREATOR, reading.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class MobileModel : Parcelable {
    companion object {
        @JvmField val CREATOR = PaperParcelMobileModel.CREATOR
    }

    var id: String? = null
    var phone: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelMobileModel.writeToParcel(this, dest, flags)
    }
}
