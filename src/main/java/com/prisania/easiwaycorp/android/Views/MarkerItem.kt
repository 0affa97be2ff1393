package com.prisania.easiwaycorp.android.Views

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.google.android.gms.maps.model.Marker

/**
 * Marker item.
 */
class MarkerItem(val marker: Marker, val position:Int, val locationInfo: LocationInfoModel)
