/*
 * Describes one trip to book: time, pickup and drop-off locations, flight details, passenger count
 * and note. Every field is mutable and nullable, so an instance can start empty and be filled in
 * later before parceling.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel

import paperparcel.PaperParcel

/**
 * Every parameter defaults to null, so TripParam() is valid. TripInfosParam collects these in its
 * list.
 */
@PaperParcel data class TripParam (
        var booked_at: String? = null,
        var from_location : LocationInfoModel? = null,
        var to_location : LocationInfoModel? = null,
        var flight_info : String? = null,
        var member_count : Int? = null,
        var note : String? = null   ) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelTripParam.CREATOR
    }
}
