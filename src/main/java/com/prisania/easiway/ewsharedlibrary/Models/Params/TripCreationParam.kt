/*
 * Gathers the data sent to create a trip. The no-argument constructor leaves every field at its
 * default. The secondary constructor copies the booking time and locations, takes count, visa,
 * flight, name and phone from PassengerInfo, and takes the estimation id, currency and fare for
 * the chosen car type from the estimation response. Parceling is delegated to
 * PaperParcelTripCreationParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripEstimationResponse
import paperparcel.PaperParcel

@PaperParcel
class TripCreationParam() : Parcelable {

    constructor(response: TripEstimationResponse? = null, booked_at: String, location_infos: Array<LocationInfoModel>, passengerInfo: PassengerInfo, carType: Int) : this() {
        this.booked_at = booked_at
        this.location_infos = location_infos
        this.member_count = passengerInfo.memberCount
        this.visa = passengerInfo.visaSelected
        this.car_type = carType
        this.flight_number = passengerInfo.plane
        this.customer_name = passengerInfo.name
        this.customer_phone = passengerInfo.phone
        // A null response leaves estimation_id, currency and fare null, and if getCarTypeFare
        // gives null for carType, currency and fare stay null.
        this.estimation_id = response?.id
        this.currency = response?.getCarTypeFare(carType)?.currency
        this.fare = response?.getCarTypeFare(carType)?.price
    }

    var booked_at: String? = null
    var location_infos: Array<LocationInfoModel> = arrayOf()
    var member_count: Int? = null
    var visa: Int? = null
    var car_type: Int? = null
    var flight_number: String? = null
    var customer_name: String? = null
    var customer_phone: String? = null
    /**
     * Neither constructor sets note, coupon_number, customer_requests, need_crossborder or
     * order_hours, so callers assign them after construction.
     */
    var note: String? = null
    var currency: String? = null
    var fare: Double? = null
    var coupon_number: String? = null
    var customer_requests: Array<Int> = arrayOf()
    var need_crossborder: Boolean? = null
    var order_hours: Int? = null

    var estimation_id: Long? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripCreationParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelTripCreationParam.CREATOR
    }

}
