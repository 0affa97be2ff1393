/*
 * Shows a list of stops, and optionally a driver's last known position, as markers on a Google
 * map, with a detail panel for one stop. onCreate reads the order number, city, stops and driver
 * from the intent extras and then requests the map. onMapReady adds the markers, fits the camera
 * to their bounds after a short delay and installs a click listener. The markers list, bounds and
 * order are shared by onMapReady, the click listener and updateMarkerIcon, and the click listener
 * uses them to swap icons and rebind the panel.
 */
package com.prisania.easiwaycorp.android.Views

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.CityItem
import com.prisania.easiway.ewsharedlibrary.Models.DriverModel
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
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.ArrayList

class LocationInfoGoogleMapActivity : BaseActivity(), OnMapReadyCallback {

    private lateinit var map: GoogleMap
    private var cityItem: CityItem? = null
    private var selectedIndex: Int = 0
    private var driver: DriverModel? = null
    private var bounds: LatLngBounds? = null
    /**
     * Number shown in the order label; it starts from the intent extra and is set to the tapped
     * marker's index plus one.
     */
    private var order = 1
    private val lastOrder: Int by lazy {
        locationInfos.size - 1
    }

    /**
     * Links each stop marker to its list index and its stop, so a tapped Marker can be traced back
     * to its data; the driver marker is never added here.
     */
    private val markers = ArrayList<MarkerItem>()
    private var locationInfos = ArrayList<LocationInfoModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_info_google_map)

        setupToolbar()
        setupConfirmButton()

        try {
            // Defaults to 1 when the extra is absent or the intent is null.
            order = intent?.getIntExtra(AppConstants.orderNumberKey, 1) ?: 1
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            cityItem = intent?.getParcelableExtra("city") as? CityItem
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Falls back to an empty list, in which case onMapReady adds no stop markers and
            // builds no bounds.
            locationInfos = intent?.getParcelableArrayListExtra("location_infos") ?: ArrayList()
        } catch (e: Exception) {
            locationInfos = ArrayList()
            e.printStackTrace()
        }

        try {
            driver = intent?.getParcelableExtra("driver_info") as? DriverModel
        } catch (e: Exception) {
            driver = null
            e.printStackTrace()
        }

        val mapFragment = supportFragmentManager.findFragmentById(R.id.googleMap) as SupportMapFragment
        // onMapReady runs later, after all extras above have been read into fields.
        mapFragment.getMapAsync(this)
    }

    fun setupToolbar() {
        setNavBarTitleRes(R.string.itinerary)
        showBackNavBar()
        hideNavBarButtons()
    }

    private fun bindLocationInfo(locationInfo: LocationInfoModel) {
        findViewById<TextView>(R.id.nameTV)!!.text = locationInfo.name
        findViewById<TextView>(R.id.addressTV)!!.text = locationInfo.address
        findViewById<TextView>(R.id.orderLabelTV)!!.text = order.toString()
        // City text comes from the activity's city first, then the stop's own city item, then the
        // stop's raw city string, and finally the empty-string constant.
        findViewById<TextView>(R.id.cityLabelTV)!!.text = cityItem?.getName() ?: locationInfo.cityItem?.getName() ?: locationInfo.city ?: AppConstants.emptyString
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        val builder = LatLngBounds.Builder()
        driver?.let {
            // A driver marker is added only when both coordinates are non-zero; its position also
            // joins the bounds, so the camera frames the driver together with the stops.
            if (it.last_latitude != 0.0 && it.last_longitude != 0.0) {
                val position = LatLng(it.last_latitude, it.last_longitude)
                builder.include(position)
                val mo = MarkerOptions()
                mo.position(position)
                mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_driver))
                map.addMarker(mo)
            }
        }

        when {
            // With several stops, the panel starts on the first stop, and only the first marker
            // gets the selected icon.
            locationInfos.size > 1 -> {
                bindLocationInfo(locationInfos[0])
                for (locationInfo in locationInfos.withIndex()) {
                    val pos = LatLng(locationInfo.value.latitude, locationInfo.value.longitude)
                    builder.include(pos)
                    val mo = MarkerOptions().position(pos)
                    val index = locationInfo.index
                    var num = index + 1
                    val postfix = if (index == 0) "_selected" else ""
                    // The name uses a one-based number plus a suffix: index 0 gives
                    // "icon_loc_1_selected" and index 2 gives "icon_loc_3".
                    val resName = "icon_loc_" + num + postfix
                    var drawableId = R.drawable.icon_loc_nonum

                    try {
                        drawableId = resources.getIdentifier(resName, "drawable", packageName)
                    } catch (e: Exception) {
                    }

                    var icon = BitmapDescriptorFactory.fromResource(drawableId)
                    if (icon == null) icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_nonum)
                    mo.icon(icon)
                    markers.add(MarkerItem(map.addMarker(mo), index, locationInfo.value))
                }
                // The builder still holds every earlier point, so the rebuild below gives their
                // union plus the shifted corner; a northeast longitude of 10.000 becomes 10.014.
                bounds = builder.build()
                // Widen the bounds to the east by a fixed longitude offset.
                val northEast = LatLng(bounds?.northeast?.latitude ?: 0.0, bounds?.northeast?.longitude?.plus(0.014) ?: 0.0)
                builder.include(bounds?.southwest)
                builder.include(northEast)
                bounds = builder.build()
            }
            locationInfos.size == 1 -> {
                val locationInfo = locationInfos[0]
                bindLocationInfo(locationInfo)
                val pos = LatLng(locationInfo.latitude, locationInfo.longitude)
                builder.include(pos)
                val mo = MarkerOptions().position(pos)
                mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_nonum))
                markers.add(MarkerItem(map.addMarker(mo), -1, locationInfo))

                // With one stop and no driver, the camera is placed directly at zoom 16 and tilt
                // 30, and bounds stays null; with a driver, bounds covers both points.
                if (driver == null) {
                    val cameraPosition = CameraPosition(pos, 16f, 30f, 0f)
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                } else {
                    bounds = builder.build()
                    // Widen the bounds to the east by a fixed longitude offset.
                    val northEast = LatLng(bounds?.northeast?.latitude ?: 0.0, bounds?.northeast?.longitude?.plus(0.014) ?: 0.0)
                    builder.include(bounds?.southwest)
                    builder.include(northEast)
                    bounds = builder.build()
                }
            }
        }

        // The camera moves 500 ms later; newLatLngBounds needs the map view to have been measured,
        // and any exception it throws is caught and printed.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // When no bounds were built, the camera centres on the entry at selectedIndex, if
                // there is one, at zoom 16 with a 30 degree tilt.
                if (bounds?.northeast == null && selectedIndex < locationInfos.size) {
                    val pos = LatLng(locationInfos[selectedIndex].latitude, locationInfos[selectedIndex].longitude)
                    val cameraPosition = CameraPosition(pos, 16f, 30f, 0f)
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
                try {
                    // 200 is the padding in pixels kept between the bounds and the map edges.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 500)

        findViewById<Button>(R.id.locationConfirmBtn)!!.text = getStringSafe(R.string.ok)

        map.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                // Taps are ignored when there is exactly one stop; returning true consumes the
                // event, so the map's default marker behaviour does not run.
                if (locationInfos.size != 1) {
                    if (bounds != null) {
                        // Every stop marker is first reset to its unselected icon, so only the
                        // tapped one ends up highlighted.
                        for (item in markers) {
                            updateMarkerIcon(item, false)
                        }
                    }

                    // Tapping the driver marker matches no item, so icons stay reset and the panel
                    // is not rebound.
                    val markerItem = markers.firstOrNull { it.marker == marker }
                    markerItem?.let {
                        updateMarkerIcon(it, true)
                        markerItem.locationInfo?.let {
                            bindLocationInfo(it)
                        }
                    }

                    val locationInfo = markerItem?.locationInfo

                    if (markerItem != null && locationInfo != null) {
                        // order is updated before this second bind, so the label shows the new
                        // number; the bind just above still showed the previous order.
                        order = markerItem.position + 1 // markerItem.position starts from 0.
                        bindLocationInfo(locationInfo)
                    }

                }
                return true
            }
        })
    }

    /**
     * Rebuilds the same resource name as onMapReady from the item's position; a position of 0
     * gives "icon_loc_1" or "icon_loc_1_selected".
     */
    private fun updateMarkerIcon(markerItem: MarkerItem, isSelected: Boolean) {
        val index = markerItem.position
        val postfix = if (isSelected) "_selected" else ""
        val resName = "icon_loc_" + (index + 1) + postfix
        var drawableId = R.drawable.icon_loc_nonum

        try {
            drawableId = resources.getIdentifier(resName, "drawable", packageName)
        } catch (e: Exception) {
        }

        var icon = BitmapDescriptorFactory.fromResource(drawableId)
        if (icon == null) icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_nonum)
        markerItem.marker.setIcon(icon)
    }

    private fun setupConfirmButton() {
        // Confirming simply closes the screen through the same path as the back button.
        findViewById<Button>(R.id.locationConfirmBtn)!!.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // Forwards the destroy call to the map fragment; a NullPointerException, such as when
            // no fragment is found, is printed rather than rethrown.
            val mapFragment = supportFragmentManager.findFragmentById(R.id.googleMap)
            mapFragment.onDestroy()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        val mapFragment = supportFragmentManager.findFragmentById(R.id.googleMap)
        // Forwards resume to the map fragment; unlike onDestroy, no exception is caught here.
        mapFragment.onResume()
    }

    override fun onPause() {
        super.onPause()
        val mapFragment = supportFragmentManager.findFragmentById(R.id.googleMap)
        mapFragment.onPause()
    }

    override fun onNavBarLeftBtnPressed(v: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // The activity is finished first, then the down transition is applied.
        this.finish()
        applyDownTransition()
    }
}
