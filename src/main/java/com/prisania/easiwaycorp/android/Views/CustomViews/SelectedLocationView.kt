/*
 * Inflates selected_location_view into itself and fills the number, name and address once, at
 * construction. There is no rebind, so a different stop needs a new view.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiwaycorp.android.R
import kotlinx.android.synthetic.main.selected_location_view.view.*

/**
 * One chosen stop on the itinerary screen: its number (index + 1), name and address, and the
 * removeLocationBtn the itinerary screens listen to.
 */
class SelectedLocationView(context: Context, locationInfo: LocationInfoModel, index: Int) : RelativeLayout(context) {
    init {
        // Inflating with this as parent attaches the layout's views directly, which the synthetic
        // locationIndexTV, locationNameTV and locationAddressTV lookups rely on.
        LayoutInflater.from(context).inflate(R.layout.selected_location_view, this)

        locationIndexTV.text = (index + 1).toString()
        locationNameTV.text = locationInfo.name
        locationAddressTV.text = locationInfo.address
    }
}
