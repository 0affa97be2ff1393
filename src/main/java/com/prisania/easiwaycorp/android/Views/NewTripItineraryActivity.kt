/*
 * Drives the itinerary screen through three integer phases pushed on phaseSubject, whose
 * subscriber PhaseChangeObserver swaps between the city grid, the search panel and the list of
 * chosen stops. Typed text is debounced into suggestion requests, while an editor search runs a
 * Baidu POI search and a server search that both fill searchListAdapter. Picking a result fetches
 * place detail, saves it as a recent place and adds or replaces a stop in selectedLocations.
 * Confirm passes the stops and a cross-border flag to estimateTrip and returns them with
 * RESULT_OK.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.prisania.easiway.ewsharedlibrary.Models.CityItem
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.LocationSuggestionInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_TYPE
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.LocationConverter
import com.prisania.easiwaycommon.Utils.PolicyHelper
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.CityItemClickListener
import com.prisania.easiwaycorp.android.Utils.LocationInfoClickListener
import com.prisania.easiwaycorp.android.Views.CustomViews.CityItemView
import com.prisania.easiwaycorp.android.adapters.LocationListAdapter
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxAdapterView
import com.jakewharton.rxbinding.widget.RxTextView
import com.rengwuxian.materialedittext.MaterialEditText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class NewTripItineraryActivity : BaseActivity(), OnGetPoiSearchResultListener, CityItemClickListener, LocationInfoClickListener {
    /**
     * Filled from recentPlaces by refreshRecentList; it is created in setUpRecentList, which must
     * run before any refreshRecentList call, including the one the initial phase makes.
     */
    lateinit var recentListAdapter: LocationListAdapter
    /**
     * Cleared by ClearSearchAction, the editor search and each suggestion response; POI and server
     * results only append to it.
     */
    lateinit var searchListAdapter: LocationListAdapter
    /**
     * Created in onCreate with this activity as result listener, so POI results come back through
     * onGetPoiResult; released in onDestroy.
     */
    private lateinit var poiSearch: PoiSearch

    private enum class ActivityRequest {
        LOCATION_MAP,
    }

    /**
     * City chosen on the grid; while null, searches fall back to the AppConstants defaults and
     * detail callbacks store null as cityItem.
     */
    internal var selectedCity: CityItem? = null
    /**
     * Stop being edited, set by LocationItemClickListener; the next finished selection replaces it
     * in place, and the selected phase resets it to null.
     */
    internal var editingLocation: LocationInfoModel? = null

    /** Search Phase related */
    internal var initialPhase = 0
    /**
     * Phase values for phaseSubject: initialPhase shows the city grid, cityPhase the search panel
     * and selectedPhase the list of stops.
     */
    internal val cityPhase = 1
    internal val selectedPhase = 2

    /**
     * These are header modes for applySearchHeader, not phases. noticeMode (0) shows the notice
     * and hides the list, 1 titles the list as suggestions, and 2 as search results.
     */
    internal var noticeMode = 0
    private val suggestionsMode = 1
    private val resultsMode = 2

    /**
     * Turned off by an editor search so a suggestion request still in flight cannot replace the
     * full results; any non-blank text change turns it back on.
     */
    private var suggestionsEnabled = true
    /**
     * True when the booked order has a positive duration; it gives the confirm button full opacity
     * with a single stop, picks the add-stop label and lets the estimate force the cross-border
     * flag on.
     */
    internal var crossBorderRequired = false
    /**
     * Has no initial value, so its value is null until the first phase is pushed near the end of
     * onCreate, and nothing reaches PhaseChangeObserver before then.
     */
    internal val phaseSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Starts false, is toggled by the cross-border row, and is overwritten from
     * app.needCrossborder at the end of onCreate.
     */
    private val crossBorderSubject: BehaviorSubject<Boolean> = BehaviorSubject.create(false)

    /**
     * Ordered stops, capped at nine by hiding addStopBtn; when saved locations exist this becomes
     * that same list object, so changes here change it too.
     */
    internal var selectedLocations: MutableList<LocationInfoModel> = ArrayList()

    /**
     * Builds every view, adapter and subscription first and only then pushes the first phase and
     * the saved cross-border flag, so all subscribers already exist when those values arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDKInitializer.initialize(applicationContext)

        setContentView(R.layout.activity_new_trip_itinerary)

        setNavBarTitleRes(R.string.title_itinerary)

        refreshAllViews()

        poiSearch = PoiSearch.newInstance()
        poiSearch.setOnGetPoiSearchResultListener(this)

        // Load city list
        loadCityList()

        // Recent Place list
        setUpRecentList()

        // Search list
        applySearchHeader(noticeMode)

        searchListAdapter = LocationListAdapter(this, this)

        findViewById<ListView>(R.id.searchList)!!.adapter = searchListAdapter

        // search location
        val observable = RxTextView.textChangeEvents(findViewById<MaterialEditText>(R.id.locationSearchEdit)!!)
        // Runs on every text change, before the debounce: blank text puts the header back to
        // notice mode and is dropped, while non-blank text re-enables suggestions.
        observable.filter { event ->
            val query = event.text().toString()
            if (query.isNotBlank()) {
                suggestionsEnabled = true
            } else {
                applySearchHeader(noticeMode)
            }
            query.isNotBlank()
        }
            .debounce (200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ event ->
                if (suggestionsEnabled) {
                    // Reached only after 200 ms without further typing, so typing "abc" quickly
                    // sends one request; the flag is checked again because an editor search may
                    // have disabled it meanwhile.
                    searchSuggestions(selectedCity?.google_city ?: AppConstants.szRegionCode, event.text().toString())
                }}, SearchTextErrorHandler)
        findViewById<MaterialEditText>(R.id.locationSearchEdit)!!.setOnEditorActionListener { textView, actionId, keyEvent ->
            try {
                // Matches the IME done or search actions, or an Enter key release; any exception
                // from this test or the searches is caught and printed.
                if (arrayOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEARCH).contains(actionId) || (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_UP)) {
                    // Stops suggestions so late suggestion responses are discarded, then empties
                    // the list and titles it as search results before both searches start.
                    suggestionsEnabled = false
                    searchListAdapter.clear()
                    applySearchHeader(resultsMode)
                    val query = textView.text.toString()
                    // Baidu gets the city name and the server gets a region code, each falling
                    // back to its AppConstants default when no city is chosen.
                    val city = selectedCity?.baidu_city ?: AppConstants.cityNameFirst
                    val regionCode = selectedCity?.google_city ?: AppConstants.szRegionCode
                    // Both searches run at once and append to the same list in whichever order
                    // they answer, so it ends up holding both sets of results.
                    searchPoiInCity(city, query)
                    searchLocationsInCity(regionCode, query)
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
            true
        }

        // Search rows go through selectLocation with a detail fetch, since suggestion rows carry
        // no coordinates yet.
        RxAdapterView.itemClicks(findViewById<ListView>(R.id.searchList)!!).subscribe({ position ->
            val locationInfoModel = searchListAdapter.items[position]
            selectLocation(locationInfoModel)
        }, SearchItemErrorHandler)

        // cross border
        hideView(findViewById<TextView>(R.id.crossBorderNoticeTV));

        // selected Phase
        RxView.clicks(findViewById<Button>(R.id.addStopBtn)!!).map(AddStopClickMapper).subscribe({
            // Add stop returns to the city grid, whose handler clears the chosen city and the
            // search field.
            phaseSubject.onNext(initialPhase)
        }, AddStopErrorHandler);

        // Confirm copies the stops into an ArrayList for the parcelable extra; nothing happens at
        // all when app.bookedTime is null.
        RxView.clicks(findViewById<Button>(R.id.confirmBtn)!!).map(ConfirmClickMapper).subscribe({
            val intent = Intent()
            val locationList = ArrayList(selectedLocations)
            intent.putParcelableArrayListExtra("selectedLocations", locationList)
            app.bookedTime?.apply {
                // The callback builds the result: when crossBorderRequired and the estimate's trip
                // type is SZHK_CROSS, the flag is forced on before it is read into the intent.
                estimateTrip(this, locationList, crossBorderSubject.value, crossBorderRequired) { estimation ->
                    if (crossBorderRequired) {
                        if (estimation.trip_type == TRIP_TYPE.SZHK_CROSS) {
                            crossBorderSubject.onNext(true)
                        }
                    }
                    intent.putExtra("needCrossborder", crossBorderSubject.value)
                    intent.putExtra("estimation", estimation)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    applyDownTransition()
                }
            }
        }, ConfirmErrorHandler)

        val clearSearchAction = ClearSearchAction(this)
        // Subscribed after the adapters and views exist, because phase handling clears the search
        // list and rebuilds the stops layout.
        phaseSubject.subscribe(PhaseChangeObserver(this, clearSearchAction), PhaseErrorHandler);

        // subscribe to crossBorderSubject
        crossBorderSubject.subscribe({ boxChecked ->
            // cross border box
            findViewById<CheckBox>(R.id.crossBorderBtn)!!.isChecked = boxChecked;

            // label color
            findViewById<TextView>(R.id.crossBorderTV)!!.setTextColor(resources.getColor(if (boxChecked) R.color.white else R.color.black))

            // The subject starts false, so this runs once at subscribe and puts the row in its
            // unchecked look before the saved flag is pushed.
            if (boxChecked) {
                // darkening background
                findViewById<RelativeLayout>(R.id.crossBorderLayout)!!.setBackgroundResource(R.drawable.bg_field_box_reverse)

                // show notice
                showView(findViewById<TextView>(R.id.crossBorderNoticeTV))
            } else {
                // normal state background
                findViewById<RelativeLayout>(R.id.crossBorderLayout)!!.setBackgroundResource(R.drawable.bg_field_box)

                // hide notice
                hideView(findViewById<TextView>(R.id.crossBorderNoticeTV))
            }
        }, CrossBorderErrorHandler)

        // onclick crossBorderLayout
        RxView.clicks(findViewById<RelativeLayout>(R.id.crossBorderLayout)!!).map(CrossBorderClickMapper).subscribe({
            // Each click flips the current value, and the subscriber above redraws the checkbox,
            // label colour, background and notice.
            crossBorderSubject.onNext(!crossBorderSubject.value)
        }, CrossBorderClickErrorHandler)

        // apply cross border
        val order = app.bookedTime
        // Example: no booked order or a duration of 0 gives false; a duration of 3 gives true, and
        // the cross-border row and notice go to disableViews.
        crossBorderRequired = (order?.duration ?: 0) > 0
        if (crossBorderRequired) {
            disableViews(findViewById<RelativeLayout>(R.id.crossBorderLayout), findViewById<TextView>(R.id.crossBorderNoticeTV))
        } else {
            showViews(findViewById<RelativeLayout>(R.id.crossBorderLayout), findViewById<TextView>(R.id.crossBorderNoticeTV))
        }

        // Selected locations
        app.locations?.let {
            // An empty saved list is treated like no list and opens the city grid; a non-empty one
            // becomes the stop list and opens it directly.
            if (it.size > 0) {
                selectedLocations = it
                // nine saved stops already reach the cap
                if (it.size >= 9) hideView(findViewById<Button>(R.id.addStopBtn))
                phaseSubject.onNext(selectedPhase)
            } else {
                phaseSubject.onNext(initialPhase)
            }
        } ?: phaseSubject.onNext(initialPhase)

        // Cross border
        val needCrossBorder = app.needCrossborder
        // Pushed last, replacing the false start value with the saved flag.
        crossBorderSubject.onNext(needCrossBorder)

        refreshAllViews()
    }

    override fun onDestroy() {
        // The Baidu search holds this activity as its listener until it is destroyed.
        poiSearch.destroy()
        super.onDestroy()
    }

    /** BaiduMap POISearchResultListener callback */
    override fun onGetPoiResult(res: PoiResult?) {
        // A null or failed result is ignored, so the list keeps whatever the server search has
        // already added.
        if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
            return
        } else {
            addPoiResults(res)
        }
    }

    override fun onGetPoiDetailResult(res: PoiDetailResult?) {

    }

    /** Search List Related */
    internal fun applySearchHeader(mode: Int) {
        // Any mode besides 0 and 1 takes the last branch, so resultsMode (2) titles the list as
        // search results.
        val noticeRes: Int
        if (mode == noticeMode) {
            noticeRes = R.string.notice
            showView(findViewById<TextView>(R.id.searchListNoticeTV))
            hideView(findViewById<ListView>(R.id.searchList))
        } else if (mode == suggestionsMode) {
            noticeRes = R.string.suggested_locations
            hideView(findViewById<TextView>(R.id.searchListNoticeTV))
            showView(findViewById<ListView>(R.id.searchList))
        } else {
            noticeRes = R.string.location_search
            hideView(findViewById<TextView>(R.id.searchListNoticeTV))
            showView(findViewById<ListView>(R.id.searchList))
        }

        findViewById<TextView>(R.id.searchListHeaderTV)!!.text = resources.getString(noticeRes)
    }

    /**
     * The flag is checked before sending and again on the response, because an editor search can
     * switch suggestions off while the request is in flight.
     */
    private fun searchSuggestions(region: String, query: String) {
        if (suggestionsEnabled) {
            ApiClient.authApi.searchSuggestionLocations(query, region).enqueue(object: Callback<Array<LocationSuggestionInfoModel>> {
                override fun onResponse(call: Call<Array<LocationSuggestionInfoModel>>?, response: Response<Array<LocationSuggestionInfoModel>>?) {
                    if (suggestionsEnabled) {
                        // A null body leaves the list untouched; an empty array clears it but
                        // leaves the header as it was.
                        response?.body()?.let { suggestions ->
                            searchListAdapter.clear()
                            if (suggestions.isNotEmpty()) {
                                applySearchHeader(suggestionsMode)
                                suggestions.forEach { suggestion ->
                                    val locationInfo = LocationInfoModel()
                                    // Marked as a suggestion so selectLocation sends description
                                    // and reference, not coordinates, when fetching its detail.
                                    locationInfo.auto_suggestion = true
                                    locationInfo.place_id = suggestion.place_id
                                    locationInfo.name = suggestion.description
                                    locationInfo.reference = suggestion.reference
                                    searchListAdapter.addItem(locationInfo)
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<Array<LocationSuggestionInfoModel>>?, t: Throwable?) {
                    t?.printStackTrace()
                }
            })
        }
    }

    /**
     * Requests page 0 of the Baidu city search; the list is cleared first and results arrive later
     * through onGetPoiResult.
     */
    private fun searchPoiInCity(city: String, query: String) {
        val option = PoiCitySearchOption()
        option.city(city)
        option.keyword(query)
        option.pageNum(0)
        searchListAdapter.clear()
        poiSearch.searchInCity(option)
    }

    /**
     * Appends without clearing, so server results already in the list stay; name and address fill
     * both the plain and zh_hans fields, and google false makes the detail fetch send google=0.
     */
    fun addPoiResults(result: PoiResult) {
        applySearchHeader(resultsMode)
        result.allPoi.forEach { poi ->
            val addressLocationModel = LocationInfoModel()
            addressLocationModel.place_id = poi.uid
            addressLocationModel.name = poi.name
            addressLocationModel.name_zh_hans = poi.name
            addressLocationModel.address = poi.address
            addressLocationModel.address_zh_hans = poi.address
            addressLocationModel.city = poi.city
            addressLocationModel.phone = poi.phoneNum
            addressLocationModel.latitude = poi.location.latitude
            addressLocationModel.longitude = poi.location.longitude
            addressLocationModel.hType = LocationInfoModel.HTYPE.BAIDU
            addressLocationModel.google = false
            addressLocationModel.recommend = false
            searchListAdapter.addItem(addressLocationModel)
        }
    }

    /**
     * Receives the region code from the editor search; results are marked google so the detail
     * fetch sends google=1, and they are appended after any POI results already shown.
     */
    fun searchLocationsInCity(city: String, query: String) {
        ApiClient.authApi.searchGoogleLocation(query, city).enqueue(object: Callback<Array<LocationInfoModel>> {
            override fun onResponse(call: Call<Array<LocationInfoModel>>?, response: Response<Array<LocationInfoModel>>?) {
                response?.body()?.let { locations ->
                    locations.forEach { location ->
                        location.google = true
                        location.recommend = false
                    }
                    // A null body is ignored, but an empty array still switches the header to
                    // results.
                    applySearchHeader(resultsMode)
                    searchListAdapter.addItems(locations)
                }
            }

            override fun onFailure(call: Call<Array<LocationInfoModel>>?, t: Throwable?) {
                t?.printStackTrace()
            }

        })

    }

    /** Refresh Views */
    internal fun refreshAllViews() {
        // Close-style nav bar, used by the stops list phase and after setup; refreshSearchViews
        // gives the back-style bar used while choosing a city or searching.
        showCloseNavBar()
        hideNavBarLeft()
    }

    internal fun refreshSearchViews() {
        showBackNavBar()
        hideNavBarButtons()
    }

    /** City list */
    private fun loadCityList() {
        // Lays the supported cities out three per row: a new row starts when the container is
        // empty or its last row already holds three. Example: seven cities give rows of 3, 3 and
        // 1, with needAdd true for the first, fourth and seventh. A null city list adds nothing.
        var currentRow: LinearLayout
        PolicyHelper.getSupportCities()?.forEach { city ->
            var needAdd = false
            if (findViewById<LinearLayout>(R.id.cityListView)!!.childCount == 0) {
                currentRow = LinearLayout(context)
                currentRow.orientation = LinearLayout.HORIZONTAL
                currentRow.gravity = Gravity.CENTER_HORIZONTAL
                findViewById<LinearLayout>(R.id.cityListView)!!.addView(currentRow)
                needAdd = true
            } else {
                currentRow = findViewById<LinearLayout>(R.id.cityListView)!!.getChildAt(findViewById<LinearLayout>(R.id.cityListView)!!.childCount - 1) as LinearLayout
                if (currentRow.childCount >= 3) {
                    currentRow = LinearLayout(context)
                    currentRow.gravity = Gravity.CENTER_HORIZONTAL
                    currentRow.orientation = LinearLayout.HORIZONTAL
                    findViewById<LinearLayout>(R.id.cityListView)!!.addView(currentRow)
                    needAdd = true
                }
            }
            val cityItemView = CityItemView(context, this, needAdd)
            cityItemView.setCity(city)

            currentRow.addView(cityItemView)
        }
    }

    override fun onCityItemClick(view: View, city: CityItem) {
        // The city is stored before the phase is pushed so the search panel can show its name.
        selectedCity = city
        phaseSubject.onNext(cityPhase)
    }

    /** Location Info click */
    override fun onLocationInfoClick(view: View, locationInfo: LocationInfoModel) {
        // show locationInfo on map with index
        val intent = Intent(context, NewTripItineraryMapActivity::class.java)

        intent.putExtra(AppConstants.locationKey, locationInfo)
        // Order number passed to the map screen: two stops already chosen give 3.
        intent.putExtra(AppConstants.orderNumberKey, selectedLocations.size + 1)
        intent.putExtra("city", selectedCity)

        startActivityForResult(intent, ActivityRequest.LOCATION_MAP.ordinal)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the request code and the presence of a location decide; a returned location goes
        // through selectLocation with a detail fetch, and a failed read prints the error and
        // selects nothing.
        if (requestCode == ActivityRequest.LOCATION_MAP.ordinal) {
            val selectedLocationInfo = data?.let {
                try {
                    data.getParcelableExtra<LocationInfoModel>(AppConstants.selectedLocationKey)
                } catch (error: Exception) {
                    error.printStackTrace()
                    null
                }
            }
            selectedLocationInfo?.let { locationInfo ->
                selectLocation(locationInfo)
            }
        }
    }

    /** Recent Places */
    private fun setUpRecentList() {
        recentListAdapter = LocationListAdapter(this, this)
        findViewById<ListView>(R.id.recentList)!!.adapter = recentListAdapter
        refreshRecentList()

        // touch event subscription
        RxAdapterView.itemClicks(findViewById<ListView>(R.id.recentList)!!).subscribe ({ position ->
            // select the location on list
            val locationInfoModel = recentListAdapter.items[position]
            // Recent rows skip the detail request and go straight to adding the stop.
            selectLocation(locationInfoModel, false)
        }, RecentItemErrorHandler)
    }

    internal fun refreshRecentList() {
        recentListAdapter.clear()
        recentListAdapter.addItems(recentPlaces)
        if (recentPlaces.isEmpty()) {
            hideView(findViewById<RelativeLayout>(R.id.recentListBox))
        } else {
            showView(findViewById<RelativeLayout>(R.id.recentListBox))
        }
    }

    /** Select/Add a locationInfo */
    private fun selectLocation(locationInfo: LocationInfoModel, fetchDetail: Boolean = true) {
        // Two passes: with fetchDetail the place detail is requested and, on success, this method
        // is called again with false, which adds the stop; a null place_id makes the first pass do
        // nothing.
        if (fetchDetail) {
            locationInfo.place_id?.let { identifier ->
                val params = mutableMapOf<String, String>();
                // Suggestions send description, reference and google=1 and need name and reference
                // set, as searchSuggestions does; other places send coordinates and their own
                // google flag.
                if (locationInfo.auto_suggestion) {
                    params["description"] = locationInfo.name!!;
                    params["reference"] = locationInfo.reference!!;
                    params["google"] = "1";
                } else {
                    params["latitude"] = locationInfo.latitude.toString()
                    params["longitude"] = locationInfo.longitude.toString()
                    params["google"] = if (locationInfo.google) "1" else "0"
                }

                // show progress spinner
                showProgress()

                // retrieve place detail
                ApiClient.authApi.getPlace(identifier, params).enqueue(object: Callback<LocationInfoModel> {
                    override fun onResponse(call: Call<LocationInfoModel>?, response: Response<LocationInfoModel>?) {
                        // hide progress spinner
                        hideProgress()

                        // For a suggestion the detail response becomes the stop; otherwise the
                        // existing model is updated from it and kept. Both get the current city
                        // and are added to recent places. A null body shows fail_data_load.
                        response?.body()?.let { placeDetail ->
                            if (locationInfo.auto_suggestion) {
                                placeDetail.cityItem = selectedCity
                                addRecentPlace(placeDetail)
                                selectLocation(placeDetail, false)
                            } else {
                                locationInfo.cityItem = selectedCity
                                locationInfo.updateWithDetailInfo(placeDetail)
                                addRecentPlace(locationInfo)
                                selectLocation(locationInfo, false)
                            }
                        } ?: Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show()
                    }

                    // On failure the spinner is hidden, nothing is selected and a message says so.
                    override fun onFailure(call: Call<LocationInfoModel>?, t: Throwable?) {
                        // hide progress spinner
                        hideProgress()
                        t?.printStackTrace()
                        Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
                    }

                })
            }
        } else {
            // Second pass: the location is converted, saved as a recent place, then either
            // replaces the edited stop or is appended.
            LocationConverter.convertLocation(locationInfo)
            addRecentPlace(locationInfo)
            // When editing, the new location takes the edited one's slot so stop order is kept; an
            // edited stop no longer in selectedLocations makes it a new stop at the end.
            editingLocation?.let { edited ->
                // update selectedLocations
                val index = selectedLocations.indexOf(edited)
                if (index < 0) selectedLocations.add(locationInfo) else selectedLocations[index] = locationInfo

                editingLocation = null
            } ?: run {
                // add locationInfo to selectedLocations
                selectedLocations.add(locationInfo)
            }

            // hide addStopBtn if the maximum location count has been reached
            if (selectedLocations.size >= 9) {
                // Nine stops is the cap; only RemoveLocationClickListener shows the button again.
                hideView(findViewById<Button>(R.id.addStopBtn))
            }

            // send subscription signal
            phaseSubject.onNext(selectedPhase)
        }

    }

    override fun onNavBarLeftBtnPressed(view: View?) {
        onBackPressed()
    }

    override fun onNavBarRightBtnPressed(view: View?) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Back steps through phases: the city grid goes to the stops list, the search panel to the
        // city grid, and only the stops list closes the screen; a null phase does nothing.
        val phase = phaseSubject.value
        if (phase == initialPhase) {
            phaseSubject.onNext(selectedPhase)
        } else if (phase == cityPhase) {
            phaseSubject.onNext(initialPhase)
        } else if (phase == selectedPhase) {
            super.onBackPressed()
            applyDownTransition()
        }
    }

    /**
     * Called after every phase change. Examples: no stops gives the pickup label, one stop without
     * crossBorderRequired the destination label, and one stop with it, or two or more, the
     * optional-stop label.
     */
    internal fun updateAddStopLabel() {
        val count = selectedLocations.size
        findViewById<Button>(R.id.addStopBtn)!!.text = if (count <= 0) {
            resources.getString(R.string.btn_add_pickup)
        } else if (count == 1 && !crossBorderRequired) {
            resources.getString(R.string.btn_add_dest)
        } else {
            resources.getString(R.string.btn_add_stop_optional)
        }
    }
}
