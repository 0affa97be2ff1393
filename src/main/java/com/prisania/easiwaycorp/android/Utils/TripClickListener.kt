package com.prisania.easiwaycorp.android.Utils

import android.view.View
import com.prisania.easiway.ewsharedlibrary.Models.TripModel

/**
 * Listen to click events on TripModel
 *
 * @see TripModel
 */
interface TripClickListener {
    /**
     * Called when the main click lands on a trip's view.
     */
    fun onTripClick(view: View, trip: TripModel)

    /**
     * A second click action on the same trip, kept apart from onTripClick.
     */
    fun onTripAlternateClick(view: View, trip: TripModel)
}
