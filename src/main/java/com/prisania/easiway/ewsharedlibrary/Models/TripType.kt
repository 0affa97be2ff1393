/*
 * Holds a trip type's car types, penalty fee and reservation hour limits as nullable fields. It
 * can travel as a Parcelable or through Java serialization, and Parcel writing and reading go to
 * the PaperParcel-generated helper.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel
import java.io.Serializable

@PaperParcel
class TripType() : Parcelable, Serializable {

    var type : Int? = null

    var car_types : Array<CarTypeModel>? = null

    var penalty_fee : Double? = null
    var reservation_prepare_hours : Int? = null
    var reservation_penalty_hours : Int? = null
    var reservation_cancel_hours : Int? = null

    companion object {
        @JvmField val CREATOR = PaperParcelTripType.CREATOR
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripType.writeToParcel(this, dest, flags)
    }

}
