/*
 * Parcelable bounding box given by its north-west and south-east corners. Either corner may be
 * null, so readers must check both before using the box.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class CityPoints : Parcelable {
    var nw: CityLatLng? = null
    var se: CityLatLng? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCityPoints.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCityPoints.CREATOR
    }
}
