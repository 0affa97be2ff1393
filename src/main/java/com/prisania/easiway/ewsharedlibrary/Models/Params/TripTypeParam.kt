/*
 * Pairs a start location with any number of destinations. The class has no constructor parameters,
 * so both nullable properties are set after construction, and PaperParcel handles parceling.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel

import paperparcel.PaperParcel

@PaperParcel class TripTypeParam : Parcelable {
    var from_location : LocationInfoModel? = null
    /**
     * Null and an empty array are distinct states for the destinations.
     */
    var to_locations: Array<LocationInfoModel>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripTypeParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelTripTypeParam.CREATOR
    }
}
