/*
 * Mutable rating input (a rate, a text desc and integer tags), parcelled through
 * PaperParcelRateParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import paperparcel.PaperParcel

import java.util.ArrayList

@PaperParcel
class RateParam(): Parcelable {
    var rate: Float? = null
    var desc: String? = null
    /**
     * Stays null until assigned, which differs from an empty list of tags.
     */
    var tags: ArrayList<Int>? = null

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RateParam> = PaperParcelRateParam.CREATOR
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelRateParam.writeToParcel(this, dest, flags)
}
