/*
 * Carries one place suggestion's description text with its place_id and reference, the same
 * identifiers LocationInfoModel holds, and passes through a Parcel via
 * PaperParcelLocationSuggestionInfoModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class LocationSuggestionInfoModel : Parcelable {
    companion object {
        @JvmField val CREATOR = PaperParcelLocationSuggestionInfoModel.CREATOR
    }

    var description: String? = null
    var place_id: String? = null
    var reference: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelLocationSuggestionInfoModel.writeToParcel(this, dest, flags)
    }
}
