/*
 * Shows a Baidu map centred on a location passed in the intent, under a fixed marker, so the user
 * can pick a nearby point by panning. When panning stops, the map centre is reverse-geocoded, and
 * the result replaces `locationInfo` and refreshes the name, address, order and city labels. The
 * confirm button returns whatever `locationInfo` holds at that moment. `locationInfo` is shared by
 * the intent read, the geocoder callback and the confirm handler. The geocoder must exist before
 * the map listener can fire.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.prisania.easiway.ewsharedlibrary.Models.CityItem
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.LocationConverter
import com.prisania.easiwaycorp.android.R
import kotlinx.android.synthetic.main.activity_location_info_map.*

class NewTripItineraryMapActivity : BaseActivity(), OnGetGeoCoderResultListener {

    //region Properties
    private var locationInfo: LocationInfoModel? = null
    private var cityItem: CityItem? = null
    private var orderNumber = 1
    private var geoCoder: GeoCoder? = null
    //endregion

    //region Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Baidu SDK has to be initialised before the layout holding the map view is inflated.
        SDKInitializer.initialize(this.applicationContext)
        this.setContentView(R.layout.activity_location_info_map)

        // Show marker
        this.showView(this.mapMarker)

        // Navbar
        this.setupNavBar()

        // Set location
        try {
            // A missing or unreadable extra leaves `locationInfo` null, and then
            // `showLocationOnMap` does nothing at all.
            locationInfo = this.intent?.getParcelableExtra<LocationInfoModel>(AppConstants.locationKey)
        }
        catch (e: Exception) {
            e.printStackTrace()

            locationInfo = null
        }

        try {
            // Falls back to 1 both when the extra is absent and when there is no intent; the value
            // is only shown in the order label.
            orderNumber = this.intent?.getIntExtra(AppConstants.orderNumberKey, 1) ?: 1
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Used only for the city label, where it takes priority over any city carried by the
            // location itself.
            cityItem = this.intent?.getParcelableExtra<CityItem>("city")
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        this.locationConfirmBtn.text = this.getStringSafe(R.string.confirm)

        // Setup geocoder
        this.geoCoder = GeoCoder.newInstance()
        // This must run before `showLocationOnMap`, because the map callback dereferences
        // `geoCoder` with `!!`.
        this.geoCoder?.setOnGetGeoCodeResultListener(this)

        // Show locations
        this.showLocationOnMap()

        // Setup listeners
        this.setupListeners()
    }
    //endregion

    //region Layout
    private fun setupNavBar() {
        this.setNavBarTitleRes(R.string.itinerary)
        this.showBackNavBar()
        this.hideNavBarButtons()
    }

    private fun showLocationOnMap() {
        // With no starting location the map is neither centred nor given a status listener, so
        // panning never triggers a geocode.
        if (locationInfo == null) return

        this.showLocationInfo(locationInfo!!)

        // Centring and zooming to level 16 are applied as two separate status updates.
        this.baiduMapView.map.setMapStatus(MapStatusUpdateFactory.newLatLng(LocationConverter.toLatLng(locationInfo!!)))
        this.baiduMapView.map.setMapStatus(MapStatusUpdateFactory.zoomTo(16f))

        this.baiduMapView.map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {
            }

            override fun onMapStatusChange(status: MapStatus?) {
            }

            override fun onMapStatusChangeFinish(status: MapStatus?) {
                // The map target is the screen centre, where the fixed marker sits, so the lookup
                // resolves the point under the marker.
                val reverseOption = ReverseGeoCodeOption().location(baiduMapView.map.mapStatus.target)

                geoCoder!!.reverseGeoCode(reverseOption)
            }
        })
    }
    //endregion

    //region GeoCoder
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {}

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        // A failed or empty lookup leaves the previous `locationInfo` and labels in place.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) return

        // Locations picked this way are always flagged as neither google nor recommended.
        val location = LocationInfoModel()
        location.google = false
        location.recommend = false
        location.latitude = result.location.latitude
        location.longitude = result.location.longitude
        location.address = result.address
        location.address_zh_hans = result.address
        location.province = result.addressDetail.province
        location.district = result.addressDetail.district
        location.city = result.addressDetail.city

        // The first POI supplies the name and `place_id`; otherwise a city of "Shanghai" and
        // district "Pudong" give the name "Shanghai, Pudong" with `place_id` "-1".
        if (result.poiList != null && result.poiList.size > 0)  {
            val name = result.poiList[0].name

            location.name = name
            location.name_zh_hans = name
            location.place_id = result.poiList[0].uid
        }
        else {
            val name = result.addressDetail.city + ", " + result.addressDetail.district
            location.name = name
            location.name_zh_hans = name
            location.place_id = "-1"
        }

        // Overwriting here means confirm returns the most recent map position rather than the one
        // passed in.
        locationInfo = location

        // Display location info
        this.showLocationInfo(location)
    }

    private fun showLocationInfo(location: LocationInfoModel) {
        nameTV.text = location.name
        addressTV.text = location.address
        orderLabelTV.text = orderNumber.toString()
        // Label fallback order: the passed city, then the location's `cityItem`, then its city
        // string, then empty.
        cityLabelTV.text = cityItem?.getName() ?: location.cityItem?.getName() ?: location.city ?: AppConstants.emptyString
    }
    //endregion

    //region Location and marker listener
    private fun animateMarker(v: View, up: Boolean) {
        val animation: Animation

        if (up) {
            // For a marker 80 px tall, dropping starts 40 px above rest and lifting ends 40 px
            // above; `fillAfter` holds the lifted pose while the finger stays down.
            animation = TranslateAnimation(0F, 0F, -(v.height / 2).toFloat(), 0F)
        }
        else {
            animation = TranslateAnimation(0F, 0F, 0F, -(v.height / 2).toFloat())
        }

        animation.duration = 400
        animation.fillAfter = true
        v.startAnimation(animation)
    }

    private fun setupListeners() {
        // A touch lifts the marker and a release drops it; other touch actions are ignored.
        this.baiduMapView.map.setOnMapTouchListener { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                this.animateMarker(this.mapMarker, false)
            }
            else if (event.action == MotionEvent.ACTION_UP) {
                this.animateMarker(this.mapMarker, true)
            }
        }

        this.locationConfirmBtn.setOnClickListener {
            val resultIntent = Intent()

            // Returns the passed location, or the latest reverse-geocoded one after the map has
            // moved; none when there is neither.
            resultIntent.putExtra(AppConstants.selectedLocationKey, locationInfo)

            this.setResult(Activity.RESULT_OK, resultIntent)
            this.finish()
            // The exit transition is applied after `finish`.
            this.applyLeftTransition()
        }
    }
    //endregion

    //region Lifecycle
    override fun onDestroy() {
        super.onDestroy()
        // The geocoder holds this activity as its listener until it is destroyed.
        this.geoCoder?.destroy()

        try {
            // The map view's lifecycle calls are forwarded here and in `onResume`/`onPause`;
            // exceptions are only logged.
            this.baiduMapView.onDestroy()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            this.baiduMapView.onResume()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()

        try {
            this.baiduMapView.onPause()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //endregion
}
