/*
 * Records an odometer reading, a position as latitude and longitude strings, and start and finish
 * times for a driver trip, each nullable and set after construction, with parcelling delegated to
 * PaperParcelDriverTripParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class DriverTripParam() : Parcelable {
    var odometer: Int? = null

    var latitude: String? = null

    var longitude: String? = null

    var started_at: String? = null

    var finished_at: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelDriverTripParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelDriverTripParam.CREATOR
    }
}
