/*
 * Answers trip-type, car-type and city questions from the policy JSON stored under
 * PrefKey.policyInfo. Every lookup reads and parses the stored JSON again with Gson, so results
 * follow whatever was saved last. Parse errors are printed and turned into null. Missing matches
 * give null, or 0 for prepare hours.
 */
package com.prisania.easiwaycommon.Utils

import com.prisania.easiway.ewsharedlibrary.Models.CarTypeModel
import com.prisania.easiway.ewsharedlibrary.Models.CityItem
import com.prisania.easiway.ewsharedlibrary.Models.Policy
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.Models.TripType
import com.google.gson.Gson

object PolicyHelper {

    fun getTripTypes() : Array<TripType>? {
        try {
            // A missing or unparseable policy produces null, not an exception.
            return Gson().fromJson(AppPreferences.getString(PrefKey.policyInfo), Policy::class.java)?.trip_types
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    fun getSupportCities() : Array<CityItem>? {
        try {
            return Gson().fromJson(AppPreferences.getString(PrefKey.policyInfo), Policy::class.java)?.support_cities
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    fun getCarTypes(tripType: TripType): Array<CarTypeModel> {
        // Throws a NullPointerException when the trip type has no car_types.
        return tripType.car_types!!
    }

    fun getCarTypesByTripType(tripType: Int): Array<CarTypeModel>? {
        // When several trip types share the number, the first one is used.
        return getTripTypes()?.filter { it.type == tripType }?.firstOrNull()?.car_types
    }

    fun getReservationPrepareHours(tripType: Int): Int {
        // The stored hours are converted with toInt. The result is 0 when the policy, the trip
        // type or the field is missing.
        return getTripTypes()?.filter { it.type == tripType }?.firstOrNull()?.reservation_prepare_hours?.toInt() ?: 0
    }

    fun findTripType(model: TripModel?): TripType? {
        var tripType: TripType? = null

        if (model != null) {
            try {
                // The !! turns a missing policy into a NullPointerException. The catch below
                // swallows it, so the method returns null.
                val trips = getTripTypes()!!

                // the last matching trip type wins
                trips.forEach {
                    it ->
                    if (model.type == it.type) {
                        tripType = it
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        return tripType
    }

    fun findCarType(tripType: Int, carType: Int): CarTypeModel? {

        val selectedTrip = getTripTypes()?.filter { it.type == tripType}?.firstOrNull()

        // Returns null when the trip type is missing or has no car types, before any car
        // filtering.
        val carTypes = selectedTrip?.car_types ?: return null

        return carTypes.filter {it.type == carType}.firstOrNull()
    }
}
