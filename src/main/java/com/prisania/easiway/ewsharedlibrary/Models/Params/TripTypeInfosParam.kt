/*
 * Groups several TripTypeParam origin and destination sets into one Parcelable, so they travel as
 * a single value.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

/**
 * trip_infos defaults to an empty array and can be replaced later, since it is a var.
 */
@PaperParcel class TripTypeInfosParam (var trip_infos: Array<TripTypeParam> = arrayOf()) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripTypeInfosParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelTripTypeInfosParam.CREATOR
    }
}
