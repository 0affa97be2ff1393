/*
 * Parcelable title and content pair, both defaulting to null so it can be built empty;
 * PaperParcelClaimParam writes and reads both fields.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class ClaimParam (
    var title: String? = null,
    var content: String? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ClaimParam> = PaperParcelClaimParam.CREATOR
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelClaimParam.writeToParcel(this, dest, flags)
}
