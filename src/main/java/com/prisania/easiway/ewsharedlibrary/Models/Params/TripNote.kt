/*
 * Holds a free-text note and optional customer request codes for a trip, parceled through
 * PaperParcel.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

/**
 * This is a plain class, not a data class, so equality is by reference, and both fields are
 * mutable and may be null.
 */
@PaperParcel class TripNote (var note: String?, var customer_requests: Array<Int>? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripNote.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelTripNote.CREATOR
    }
}
