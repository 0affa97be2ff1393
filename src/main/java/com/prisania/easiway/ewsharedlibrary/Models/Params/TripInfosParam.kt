/*
 * Bundles the trips to submit, held in a mutable ArrayList of TripParam, together with an optional
 * estimation_id, and parcels them through PaperParcel.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import paperparcel.PaperParcel

/**
 * estimation_id defaults to null, so the class can be built from trip_infos alone.
 */
@PaperParcel data class TripInfosParam(val estimation_id: Double? = null, val trip_infos : ArrayList<TripParam> ) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripInfosParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelTripInfosParam.CREATOR
    }
}
