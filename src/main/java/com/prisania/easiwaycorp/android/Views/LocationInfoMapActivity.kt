/*
 * Shows a Baidu map with an optional driver position and one or more location markers taken from
 * intent extras, plus a panel with the selected location's details. onCreate initializes the map
 * SDK, inflates the layout, reads the extras and then calls setupMap, which adds markers, computes
 * the bounds, schedules the camera move and installs the marker click handler. The orderNumber
 * field is shared by onCreate, the click handler and showLocationDetails, which reads it for the
 * order label. The lifecycle overrides forward to the map view.
 */
package com.prisania.easiwaycorp.android.Views

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.prisania.easiway.ewsharedlibrary.Models.CityItem
import com.prisania.easiway.ewsharedlibrary.Models.DriverModel
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import kotlinx.android.synthetic.main.activity_location_info_map.*

class LocationInfoMapActivity : BaseActivity() {
    private var city: CityItem? = null
    private var driver: DriverModel? = null
    private var bounds: LatLngBounds? = null
    // Order shown in the label. It defaults to 1, comes from the intent, and is replaced by the
    // clicked marker's zero-based "order" plus one.
    private var orderNumber = 1
    private var locationInfos = arrayListOf<LocationInfoModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK is initialized before setContentView, because the inflated layout contains the
        // Baidu map view.
        SDKInitializer.initialize(this.applicationContext)
        setContentView(R.layout.activity_location_info_map)
        hideView(mapMarker)
        initViews()
        // Each extra is read inside its own try, so a bad or missing extra falls back to a default
        // (1, null or an empty list) instead of aborting onCreate.
        orderNumber = try { intent?.getIntExtra(AppConstants.orderNumberKey, 1) ?: 1 }
        catch(e: Exception) { e.printStackTrace(); 1 }
        city = try { intent?.getParcelableExtra("city") }
        catch(e: Exception) { e.printStackTrace(); null }
        locationInfos = try { intent?.getParcelableArrayListExtra("location_infos") ?: arrayListOf() }
        catch(e: Exception) { e.printStackTrace(); arrayListOf() }
        driver = try { intent?.getParcelableExtra("driver_info") }
        catch(e: Exception) { e.printStackTrace(); null }
        // setupMap must run after the extras are read, because it uses driver, city (through
        // showLocationDetails), orderNumber and locationInfos.
        setupMap()
        setupConfirmButton()
    }

    private fun initViews() {
        setNavBarTitleRes(R.string.itinerary)
        showBackNavBar()
        hideNavBarButtons()
    }

    @SuppressLint("SetTextI18n")
    private fun setupMap() {
        val builder = LatLngBounds.Builder()

        // A driver coordinate of exactly 0.0 is treated as unknown, so no driver marker is added
        // and the point is not included in the bounds.
        this.driver?.let {
            if (it.last_latitude != 0.0 && it.last_longitude != 0.0) {
                val latLng = LatLng(it.last_latitude, it.last_longitude)
                builder.include(latLng)
                val markerOpt = MarkerOptions().position(latLng)
                val descriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.img_driver)
                markerOpt.icon(descriptor)
                baiduMapView.map.addOverlay(markerOpt)
            }
        }

        // With several locations, the first one's details are shown and its marker gets the
        // "_selected" icon. Index i maps to the drawable "icon_loc_{i+1}", so index 0 gives
        // "icon_loc_1_selected" and index 2 gives "icon_loc_3".
        if (locationInfos.size > 1) {
            showLocationDetails(locationInfos[0])
            locationInfos.forEachIndexed { i, locationInfo ->
                val latLng = LatLng(locationInfo.latitude, locationInfo.longitude)
                builder.include(latLng)
                val markerOpt = MarkerOptions().position(latLng)
                val suffix = if (i == 0) "_selected" else ""
                val resourceId = try {
                    resources.getIdentifier("icon_loc_${i + 1}$suffix", "drawable", packageName)
                } catch (e: Exception) { R.drawable.icon_loc_nonum }
                val descriptor = BitmapDescriptorFactory
                        .fromResource(resourceId) ?: BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_nonum)
                markerOpt.icon(descriptor)
                val bundle = Bundle()
                // "order" stores the zero-based index. setMarkerIcon and the click handler add one
                // to it to get the displayed number.
                bundle.putInt("order", i)
                bundle.putParcelable(AppConstants.locationKey, locationInfo)
                markerOpt.extraInfo(bundle)
                baiduMapView.map.addOverlay(markerOpt)
            }
            // The first build gives the raw bounds. A point at the northeast latitude but 0.014
            // degrees further east is then included, so a northeast longitude of 116.400 widens
            // the bounds to 116.414.
            bounds = builder.build()
            val northEast: LatLng = bounds!!.northeast
            val southWest: LatLng = bounds!!.southwest
            // extend the bounds slightly to the east
            val labelLatLng = LatLng(northEast.latitude, northEast.longitude + 0.014)
            builder.include(southWest)
            builder.include(labelLatLng)
            bounds = builder.build()
        }
        else if (locationInfos.size == 1) {
            val locationInfo = locationInfos[0]
            showLocationDetails(locationInfo)
            val latLng = LatLng(locationInfo.latitude, locationInfo.longitude)
            builder.include(latLng)
            val markerOpt = MarkerOptions().position(latLng)
            val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_nonum)
            markerOpt.icon(descriptor)
            val bundle = Bundle()
            bundle.putParcelable(AppConstants.locationKey, locationInfo)
            markerOpt.extraInfo(bundle)
            baiduMapView.map.addOverlay(markerOpt)
            if (driver != null) {
                bounds = builder.build()
                val northEast: LatLng = bounds!!.northeast
                val southWest: LatLng = bounds!!.southwest
                // extend the bounds slightly to the east
                val labelLatLng = LatLng(northEast.latitude, northEast.longitude + 0.014)
                builder.include(southWest)
                builder.include(labelLatLng)
                bounds = builder.build()
            }
            else {
                baiduMapView.map.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng))
                baiduMapView.map.setMapStatus(MapStatusUpdateFactory.zoomTo(16f))
            }
        }
        // After 500 ms, this moves the camera to whatever bounds holds at that time.
        Handler().postDelayed({
            baiduMapView.map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds))
        }, 500)

        locationConfirmBtn.text = getStringSafe(R.string.ok)

        // Every marker inside the current bounds is reset to its unselected icon before the
        // clicked marker is highlighted. When bounds is null, no reset happens.
        baiduMapView.map.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                bounds?.let {
                    baiduMapView.map.getMarkersInBounds(it).forEach {
                        setMarkerIcon(it, false)
                    }
                }
                setMarkerIcon(marker, true)
                // The driver marker has no extra info. Its parcel lookup throws, is caught and
                // yields null, so the label and panel stay unchanged. The single-location marker
                // has no "order" key, so getInt returns 0 and the label shows 1.
                var orderNumber = marker.extraInfo?.getInt("order") ?: 0
                val locationInfo = try { marker.extraInfo.getParcelable<LocationInfoModel>(AppConstants.locationKey) }
                catch (e: Exception) { e.printStackTrace(); null }
                locationInfo?.let {
                    orderNumber++
                    this@LocationInfoMapActivity.orderNumber = orderNumber
                    showLocationDetails(it)
                }
                return false
            }
        })
    }

    // Picks "icon_loc_N" or "icon_loc_N_selected", where N is the stored zero-based order plus
    // one. Markers without extra info, such as the driver marker, are left as they are.
    private fun setMarkerIcon(marker: Marker, isSelected: Boolean) {
        marker.extraInfo?.let {
            var order = it.getInt("order")
            val suffix = if (isSelected) "_selected" else ""
            val resourceId = try {
                val number = ++order
                resources.getIdentifier("icon_loc_$number$suffix", "drawable", packageName)
            } catch (e: Exception) { R.drawable.icon_loc_nonum }
            val descriptor = BitmapDescriptorFactory
                    .fromResource(resourceId) ?: BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_nonum)
            marker.icon = descriptor
        }
    }

    // The city label prefers the activity's city extra, then the location's cityItem name, then
    // its raw city string, and finally an empty string. Callers must set orderNumber before
    // calling this.
    private fun showLocationDetails(location: LocationInfoModel) {
        nameTV.text = location.name
        addressTV.text = location.address
        orderLabelTV.text = "$orderNumber"
        cityLabelTV.text = (city?.getName() ?: location.cityItem?.getName() ?: location.city) ?: ""
    }

    private fun setupConfirmButton() {
        // Confirm closes the screen. The left transition is applied after finish so it animates
        // the exit.
        locationConfirmBtn.setOnClickListener {
            finish()
            applyLeftTransition()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map view's lifecycle calls are wrapped so that an exception from the view is printed
        // instead of crashing the activity.
        try {
            baiduMapView.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Resumes map rendering together with the activity.
            baiduMapView.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Pauses map rendering while the activity is in the background.
            baiduMapView.onPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
