/*
 * Shows one location on a map and lets the user confirm it back to the caller. The location and
 * its order number come from the intent extras. Labels and the marker are filled in only once the
 * map fragment reports it is ready. Confirm returns the location object exactly as it was
 * received. The activity's lifecycle calls are also passed on to the map fragment.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.activity_location_info_google_map.*

class NewTripItineraryGoogleMapActivity : BaseActivity(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    private var locationInfo: LocationInfoModel? = null
    // Order number shown on the label. It defaults to 1 when the extra is missing or cannot be
    // read.
    private var orderIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_info_google_map)

        setupNavBar()
        loadIntentExtras()
        setupConfirmButton()

        (supportFragmentManager.findFragmentById(com.easixing.ytcorp.android.R.id.googleMap)
                as SupportMapFragment).getMapAsync(this)
    }

    private fun setupNavBar() {
        setNavBarTitleRes(R.string.itinerary)
        showBackNavBar()
        hideNavBarButtons()
    }

    private fun loadIntentExtras() {
        // A failed parcel read leaves locationInfo null. The labels then keep their layout text,
        // no marker is placed, and confirm returns no place.
        locationInfo = try {
            intent?.getParcelableExtra(AppConstants.locationKey)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        orderIndex = try {
            intent?.getIntExtra(AppConstants.orderNumberKey, 1) ?: 1
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }

        locationConfirmBtn.text = getStringSafe(R.string.confirm)
    }

    private fun setupConfirmButton() {
        locationConfirmBtn.setOnClickListener {
            // The location is returned unchanged, so a null read in loadIntentExtras gives the
            // caller a null selectedLocationKey extra.
            val intent = Intent().apply {
                putExtra(AppConstants.selectedLocationKey, locationInfo)
            }
            setResult(RESULT_OK, intent)
            finish()
            applyLeftTransition()
        }
    }

    private fun bindLocationInfo(locationInfo: LocationInfoModel) {
        with(locationInfo) {
            nameTV.text = name
            addressTV.text = address
            orderLabelTV.text = orderIndex.toString()
            // Prefers the city item's name, then the plain city string, then the empty string, so
            // the label is never set to null.
            cityLabelTV.text = cityItem?.getName() ?: city ?: AppConstants.emptyString
        }
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map.apply {
            // Labels are bound here rather than in onCreate, so they show their layout text until
            // the map is ready.
            locationInfo?.let { locationInfo ->
                bindLocationInfo(locationInfo)

                val latLng = LatLng(locationInfo.latitude, locationInfo.longitude)
                addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_nonum)))
                // Centres on the marker at zoom 16 with a 30 degree tilt and north-up bearing.
                moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 30f, 0f)))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Only a missing fragment's NullPointerException is caught here, while onResume and
            // onPause let it propagate.
            supportFragmentManager.findFragmentById(R.id.googleMap)!!.onDestroy()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        supportFragmentManager.findFragmentById(R.id.googleMap)!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        supportFragmentManager.findFragmentById(R.id.googleMap)!!.onPause()
    }
}
