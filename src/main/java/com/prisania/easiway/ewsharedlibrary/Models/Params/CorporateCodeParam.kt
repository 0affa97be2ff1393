/*
 * Wraps a single nullable code string in a parcelable data class, with both writing and CREATOR
 * supplied by the PaperParcel-generated PaperParcelCorporateCodeParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class CorporateCodeParam(
        var code: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCorporateCodeParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCorporateCodeParam.CREATOR
    }
}
