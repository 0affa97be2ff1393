/*
 * A trip estimate with per-car-type fares and pickup flags, made parcelable through the
 * PaperParcel-generated PaperParcelTripEstimationResponse; getCarTypeFare picks one fare out of
 * all_fare.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.Models.PickupWarningModel
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_TYPE

import paperparcel.PaperParcel

@PaperParcel
class TripEstimationResponse() : Parcelable {

    var trip_type: Int = TRIP_TYPE.SZHK_CROSS
    var airport_pickup: Boolean = false
    var id: Long? = null
    var all_fare: Array<CarTypeFare>? = null
    var PickupWarning: PickupWarningModel? = null
    var airport: Boolean = false
    var type: Int = TRIP_TYPE.SZHK_CROSS

    /**
     * Returns the first fare whose car_type equals carType, or null if all_fare is null or nothing
     * matches; for types [1, 2, 2] and carType 2, the earlier type-2 fare wins.
     */
    fun getCarTypeFare(carType: Int): CarTypeFare? {

        if( all_fare == null ) return null

        val fares = all_fare!!.filter{ it.car_type == carType }

        return fares.firstOrNull()

    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelTripEstimationResponse.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelTripEstimationResponse.CREATOR
    }
}
