/*
 * Parcelable passenger details whose name, phone and visaSelected are fixed at construction, while
 * memberCount, plane and nationality stay mutable.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class PassengerInfo (
    val name: String,
    val phone: String,
    var memberCount: Int,
    val visaSelected: Int,
    var plane: String? = null
) : Parcelable {
    /**
     * Not a constructor parameter, so it starts as null and can only be set after creation.
     */
    var nationality: Int? = null

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PassengerInfo> = PaperParcelPassengerInfo.CREATOR
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelPassengerInfo.writeToParcel(this, dest, flags)
}
