/*
 * Parcelable latitude and longitude pair used as a corner of a CityPoints boundary. Both
 * coordinates default to 0.0 until set, and parceling is delegated to the generated PaperParcel
 * class.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class CityLatLng : Parcelable {
    var lat: Double = 0.toDouble()
    var lng: Double = 0.toDouble()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCityLatLng.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCityLatLng.CREATOR
    }
}
