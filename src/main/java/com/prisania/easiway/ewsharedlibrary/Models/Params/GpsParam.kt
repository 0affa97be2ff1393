/*
 * Mutable holder of string coordinates, a gps_id and the amap flag, parcelled through
 * PaperParcelGpsParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class GpsParam() : Parcelable {
    var latitude: String? = null
    var longitude: String? = null
    var gps_id: String? = null
    var amap: Boolean = false

    companion object {
        /**
         * JvmField exposes this as the static CREATOR that Android reads when it rebuilds the
         * object from a Parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<GpsParam> = PaperParcelGpsParam.CREATOR
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelGpsParam.writeToParcel(this, dest, flags)
}
