/*
 * Converts a LocationInfoModel's coordinates in place with the Baidu map SDK's CoordinateConverter
 * and hands the result out as a LatLng. A converted flag stops any model from being shifted twice.
 */
package com.prisania.easiwaycommon.Utils

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel

object LocationConverter {
    fun convertLocation(locationInfo: LocationInfoModel) {
        if (locationInfo.google && !locationInfo.converted) {
            val converter = CoordinateConverter()
            val cityName = locationInfo.city
            // A null city, or one that does not contain cityNameSecond, is treated as COMMON input
            // rather than GPS input.
            if (cityName != null && cityName.contains(AppConstants.cityNameSecond)) {
                converter.from(CoordinateConverter.CoordType.GPS)
            } else {
                converter.from(CoordinateConverter.CoordType.COMMON)
            }
            converter.coord(LatLng(locationInfo.latitude, locationInfo.longitude))
            val point = converter.convert()
            locationInfo.latitude = point.latitude
            locationInfo.longitude = point.longitude
            locationInfo.converted = true
        }
    }

    fun toLatLng(locationInfo: LocationInfoModel): LatLng {
        // Reading through here converts the model first, so the returned point and the model
        // agree.
        if (locationInfo.google && !locationInfo.converted) {
            convertLocation(locationInfo)
        }
        return LatLng(locationInfo.latitude, locationInfo.longitude)
    }
}
