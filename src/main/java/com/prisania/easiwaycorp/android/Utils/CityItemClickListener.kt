package com.prisania.easiwaycorp.android.Utils

import android.view.View
import com.prisania.easiway.ewsharedlibrary.Models.CityItem

/**
 * Listen to click events on CityItem
 *
 * @see CityItem
 */
interface CityItemClickListener {
    /**
     * Called with the clicked view and the CityItem it shows.
     */
    fun onCityItemClick(view: View, cityItem: CityItem)
}
