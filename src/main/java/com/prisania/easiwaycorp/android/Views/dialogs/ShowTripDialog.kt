/*
 * Shows a read-only summary of one trip. onCreate widens the window to full width, inflates
 * dialog_show_trip, and fills the time, stops, driver and price from the trip given at
 * construction. The views are filled once, so the dialog never reflects later changes to the trip.
 * The confirm button only dismisses it.
 */
package com.prisania.easiwaycorp.android.Views.dialogs

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycommon.Utils.TripDescriptionFormatter
import com.prisania.easiwaycorp.android.R

class ShowTripDialog (context: Context, private val trip: TripModel) : AlertDialog(context, R.style.CustomDialogTheme), CommonUtils {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The attributes are read, changed and assigned back as a whole, since the window applies
        // them only on assignment.
        val windowLayoutParams = window.attributes

        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = windowLayoutParams

        setContentView(R.layout.dialog_show_trip)

        val timeTV        = findViewById<TextView>(R.id.tripTimeTV) as TextView
        val itineraryList = findViewById<LinearLayout>(R.id.itineraryList) as LinearLayout
        val driverTV      = findViewById<TextView>(R.id.driverTV) as TextView
        val priceTV       = findViewById<TextView>(R.id.tripPriceTV) as TextView

        timeTV.text = TripDescriptionFormatter.describeTrip(trip, context)

        // One row per stop, in the trip's order
        trip.LocationInfos?.forEach { locationInfo ->
            val itineraryLayout = LayoutInflater.from(context).inflate(R.layout.itinerary_list_detail_item, itineraryList, false)
            itineraryLayout.findViewWithTag<TextView>("itineraryItemName").text = locationInfo.name
            itineraryList.addView(itineraryLayout)
        }

        // A trip without a driver sets null, and the TextView then shows nothing.
        driverTV.text = trip.Driver?.name
        priceTV.text  = trip.formatTripPrice(context)

        val confirmBtn   = findViewById<Button>(R.id.confirm) as Button

        // With a null typeface and NORMAL style, the button falls back to the default typeface
        // without fake bold or skew.
        confirmBtn.setTypeface(null, Typeface.NORMAL)

        confirmBtn.setOnClickListener {
            dismiss()
        }
    }
}
