package com.prisania.easiwaycorp.android.Utils

import android.view.View
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel

/**
 * Listen to click events on LocationInfoModel
 *
 * @see LocationInfoModel
 */
interface    LocationInfoClickListener {
    /**
     * Called with the clicked view and the LocationInfoModel it shows.
     */
    fun onLocationInfoClick(view: View, locationInfo: LocationInfoModel)
}
