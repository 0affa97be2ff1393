/*
 * Wraps the single PaymentType chosen for a trip in a Parcelable, so it can be passed between
 * Android components.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.PaymentType

import paperparcel.PaperParcel

/**
 * paymentType is required and immutable. PaperParcel handles how PaymentType is written to the
 * Parcel.
 */
@PaperParcel data class TripPayment (val paymentType : PaymentType) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripPayment.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelTripPayment.CREATOR
    }
}
