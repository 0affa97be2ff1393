/*
 * Carries a receiver name and address for a fapiao as nullable mutable fields, parcelled through
 * the PaperParcel-generated PaperParcelFapiaoParam and its CREATOR.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class FapiaoParam() : Parcelable {
    var receiver_name: String? = null

    var receiver_address: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelFapiaoParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelFapiaoParam.CREATOR
    }
}
