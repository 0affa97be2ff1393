/*
 * A parcelable list of trips with a separate count; both fields stay null until set, and parcel
 * writing and CREATOR both go through the PaperParcel-generated PaperParcelTripListResponse.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.Models.TripModel

import paperparcel.PaperParcel

@PaperParcel
class TripListResponse() : Parcelable {

    var count: Int? = null
    var trips: Array<TripModel>? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelTripListResponse.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelTripListResponse.CREATOR
    }
}
