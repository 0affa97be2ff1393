/*
 * Wraps a batch of location results and an updated flag so they can pass through a Parcel, with
 * PaperParcelLocationInfoResponse handling writing and reading.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class LocationInfoResponse : Parcelable {
    companion object {
        @JvmField val CREATOR = PaperParcelLocationInfoResponse.CREATOR
    }

    var updated: Boolean = false
    var data: Array<LocationInfoModel>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelLocationInfoResponse.writeToParcel(this, dest, flags)
    }
}
