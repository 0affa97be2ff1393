/*
 * Lets the user build an ordered list of up to nine trip stops and returns it, with a trip
 * estimate, to the calling activity. A BehaviorSubject of ints switches the screen between two
 * phases: a city phase, where a city is picked and a place is searched inside its bounds or reused
 * from recent places, and a selected phase that lists the chosen stops. Picked places come back
 * through onActivityResult and go through addLocation, which may fetch place details first. Each
 * change re-emits the selected phase so the list is rebuilt. A second subject holds the
 * cross-border flag, and confirming sends the stops, the flag and the estimate back with
 * RESULT_OK.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.CityItem
import com.prisania.easiway.ewsharedlibrary.Models.CityLatLng
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_TYPE
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.PolicyHelper
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.CityItemClickListener
import com.prisania.easiwaycorp.android.Utils.LocationInfoClickListener
import com.prisania.easiwaycorp.android.Views.CustomViews.CityItemView
import com.prisania.easiwaycorp.android.Views.CustomViews.SelectedLocationView
import com.prisania.easiwaycorp.android.adapters.LocationListAdapter
import com.google.android.gms.location.places.ui.PlacePicker
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxAdapterView
import kotlinx.android.synthetic.main.activity_new_trip_itinerary.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.subjects.BehaviorSubject

/**
 * Acts as the click listener for both the city tiles and the recent-location rows, so CityItemView
 * and LocationListAdapter hand taps back here.
 */
class NewTripItineraryGoogleActivity : BaseActivity(), CityItemClickListener, LocationInfoClickListener {
    /**
     * Both nav bar buttons go through onBackPressed, so they step back a phase rather than always
     * closing the screen.
     */
    override fun onNavBarLeftBtnPressed(view: View?) {
        onBackPressed()
    }

    override fun onNavBarRightBtnPressed(view: View?) {
        onBackPressed()
    }

    /**
     * From the city phase, back returns to the stop list without adding anything. Only from the
     * stop list does it close the screen. Any other phase value is ignored.
     */
    override fun onBackPressed() {
        val phase = phaseSubject.value
        if (phase == cityPhaseState) {
            phaseSubject.onNext(selectedPhaseState)
        } else if (phase == selectedPhaseState) {
            super.onBackPressed()
            applyDownTransition()
        }
    }
    
    /**
     * Only the ordinals are used, as request codes: LOCATION_SEARCH is 0 and LOCATION_MAP is 1,
     * which onActivityResult compares against.
     */
    private enum class ActivityRequest {
        LOCATION_SEARCH,
        LOCATION_MAP
    }

    internal lateinit var recentListAdapter: LocationListAdapter

    /**
     * City tapped in the city phase. It is cleared each time the city phase opens and is copied
     * into a fetched location as its cityItem.
     */
    private var selectedCity: CityItem? = null

    /**
     * Stop being replaced. Tapping a stop in the list sets it, and addLocation consumes it. It is
     * reset whenever the selected phase is shown, so leaving the city phase with back cancels the
     * edit.
     */
    private var editingLocation: LocationInfoModel? = null

    /**
     * Phase codes sent through phaseSubject. Only these two values are handled.
     */
    private var cityPhaseState = 0
    private val selectedPhaseState = 2

    /**
     * True when the booked time has a positive duration. Then one stop is enough to confirm, the
     * label skips the destination prompt, and the cross-border flag is set from the estimate's
     * trip type.
     */
    private var hasDuration = false

    /**
     * Starts empty, so the phase observer does nothing until onCreate emits the first phase.
     */
    private var phaseSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Starts at false, so subscribing replays false at once and the toggle is drawn before the
     * saved flag is pushed.
     */
    private var needCrossborderSubject: BehaviorSubject<Boolean> = BehaviorSubject.create(false)

    /**
     * Route order of the stops. The first entry is added while the button shows the pickup prompt,
     * and the second while it shows the destination prompt.
     */
    private var selectedLocations: MutableList<LocationInfoModel> = ArrayList()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_trip_itinerary)

        setNavBarTitleRes(R.string.title_itinerary)

        refreshPhaseViews()

        populateCityList()
        setupRecentList()
        crossBorderNoticeTV.hideView()

        RxView.clicks(addStopBtn)
                .map { Unit }
                .subscribe({ _ ->
                    phaseSubject.onNext(cityPhaseState)
                }, { it.printStackTrace() })

        RxView.clicks(confirmBtn)
                .map { Unit }
                .subscribe({ _ ->
                    val returnIntent = Intent()
                    // Snapshot of the stops, so later changes to selectedLocations do not alter
                    // what goes into the intent.
                    val locations = ArrayList(selectedLocations)
                    returnIntent.putParcelableArrayListExtra("selectedLocations", locations)
                    val time = app.bookedTime
                    // Without a booked time nothing is estimated and the screen stays open.
                    time?.let {
                        // The result is set and the activity finished only inside the estimate
                        // callback, after the estimate arrives.
                        estimateTrip(it, locations, needCrossborderSubject.value, hasDuration) { res ->
                            
                            if (hasDuration) {
                                 // trip type the estimation reports for a cross-border trip
                                 if (res.trip_type == TRIP_TYPE.SZHK_CROSS) {
                                     needCrossborderSubject.onNext(true)
                                 }
                            }
                            // The cross-border flag goes into the result with or without a
                            // duration, so the caller gets the user's choice too.
                            returnIntent.putExtra("needCrossborder", needCrossborderSubject.value)
                            
                            returnIntent.putExtra("estimation", res)
                            setResult(Activity.RESULT_OK, returnIntent)
                            finish()
                            applyDownTransition()
                        }

                    }
                }, { it.printStackTrace() })

        // Subscribed before the first phase is emitted below, so the initial phase is rendered by
        // this same code.
        phaseSubject.subscribe({ phase ->
            if (phase == cityPhaseState) {
                // A fresh search starts with no city, and the recent list is reloaded to show
                // places added since it was last shown.
                selectedCity = null
                refreshRecentList()

                cityPhase.showView()
                selectedPhase.hideView()

                refreshSearchViews()
            }
            else if (phase == selectedPhaseState) {
                editingLocation = null

                // The stop views are rebuilt from scratch on every emission, so the remove button
                // only needs to edit selectedLocations and re-emit the phase. Each view gets its
                // order, starting at 0.
                selectedListLayout.removeAllViews()
                var order = 0
                for (locationInfo in selectedLocations) {
                    val locationLayout = SelectedLocationView(context, locationInfo, order)
                    locationLayout.setOnClickListener({ _ ->
                        editingLocation = locationInfo
                        phaseSubject.onNext(cityPhaseState)
                    })

                    locationLayout.findViewById<View>(R.id.removeLocationBtn)!!.setOnClickListener { _ ->
                        selectedLocations.remove(locationInfo)
                        // Dropping below nine stops brings back the add button that was hidden at
                        // the cap.
                        if (selectedLocations.size < 9) {
                            addStopBtn.showView()
                        }
                        phaseSubject.onNext(selectedPhaseState)
                    }
                    selectedListLayout.addView(locationLayout)
                    order += 1
                }

                // For example, two stops show confirm at full alpha. One stop does so only with a
                // duration. One stop without a duration stays dimmed at 0.3.
                if (selectedLocations.size > 1 || (selectedLocations.size > 0 && hasDuration)) {
                    confirmBtn.setViewAlphaOn(1f)
                } else {
                    confirmBtn.setViewAlphaOff(0.3f)
                }

                cityPhase.hideView()
                selectedPhase.showView()

                refreshPhaseViews()
            }
            // Runs for both phases so the label follows the current stop count.
            updateAddStopLabel()
        }, { it.printStackTrace() })

        needCrossborderSubject.subscribe({ needCrossborder: Boolean ->
            crossBorderBtn.isChecked = needCrossborder
            // A checked toggle gets white text on the reversed box and shows the notice. An
            // unchecked toggle gets black text on the normal box and hides the notice.
            crossBorderTV.setTextColor(resources.getColor(if (needCrossborder) R.color.white else R.color.black))
            if (needCrossborder) {
                crossBorderLayout.setBackgroundResource(R.drawable.bg_field_box_reverse)
                crossBorderNoticeTV.showView()

            }
            else {
                crossBorderLayout.setBackgroundResource(R.drawable.bg_field_box)
                crossBorderNoticeTV.hideView()
            }
        }, { it.printStackTrace() })

        RxView.clicks(crossBorderLayout)
                .map { Unit }
                .subscribe({ _ ->
                    needCrossborderSubject.onNext(!needCrossborderSubject.value)
                }, { it.printStackTrace() })

        val time = app.bookedTime
        // Computed before the first phase emission below so the confirm state and label use it. A
        // null booked time or null duration counts as 0.
        hasDuration = ((time?.duration) ?: 0) > 0

        // With a duration the toggle area is disabled, because the flag then comes from the
        // estimate's trip type on confirm.
        if (hasDuration) {
            crossBorderLayout.disableViews(crossBorderNoticeTV)
        } else {
            crossBorderLayout.showViews(crossBorderNoticeTV)
        }

        val savedLocations = app.locations
        // Saved stops reopen the screen on the list. With none, it opens straight on city
        // selection.
        if (savedLocations != null && savedLocations.size > 0) {
            selectedLocations = savedLocations
            // nine saved stops already reach the cap
            if (selectedLocations.size >= 9) addStopBtn.hideView()
            phaseSubject.onNext(selectedPhaseState)
        }
        else {
            phaseSubject.onNext(cityPhaseState)
        }

        val needCrossborder = app.needCrossborder
        // Pushed after the phase so the saved flag replaces the initial false.
        needCrossborderSubject.onNext(needCrossborder)
        // Runs last, so the nav bar ends in the close style even when the city phase set the back
        // style above.
        refreshPhaseViews()
    }
    
    /**
     * With fetchDetails false, the location is recorded as recent and either replaces the stop
     * being edited or is appended, then the list is shown again. With the default true, details
     * are fetched from the server first.
     */
    private fun addLocation(location: LocationInfoModel, fetchDetails: Boolean = true) {
         if (!fetchDetails) {
             addRecentPlace(location)
             if (editingLocation != null) {
                 // Editing replaces the location at the same index, so the stop keeps its place in
                 // the route order; an edited stop no longer listed makes it a new stop at the end.
                 val index = selectedLocations.indexOf(editingLocation!!)
                 if (index < 0) selectedLocations.add(location) else selectedLocations[index] = location

                 editingLocation = null
             } else {
                 selectedLocations.add(location)
             }

             // Nine stops is the cap, so the add button is hidden once it is reached.
             if (selectedLocations.size >= 9) {
                 addStopBtn.hideView()
             }

             phaseSubject.onNext(selectedPhaseState)
             
         } else {
             // Only places with a place_id are fetched. Without one, nothing is added. After the
             // details are merged, the same location is re-added with fetchDetails = false to
             // reach the list logic; a failed fetch adds nothing and says so.
             val placeId = location.place_id
             if (placeId != null) {
                 // The coordinates and the google marker go with the place id in the details
                 // request.
                 val params = mutableMapOf<String, String>()
                 params.put("latitude", location.latitude.toString())
                 params.put("longitude", location.longitude.toString())
                 params.put("google", "1")

                 // The progress indicator is hidden in both callbacks, so a finished request never
                 // leaves it showing.
                 showProgress()
                 ApiClient.authApi.getPlace(placeId, params).enqueue(object : Callback<LocationInfoModel> {
                     override fun onResponse(call: Call<LocationInfoModel>?, response: Response<LocationInfoModel>?) {
                         hideProgress()
                         // A null response does nothing. A response with no body, which Retrofit
                         // gives for a non-success code, shows a load error and adds nothing.
                         if (response != null) {
                             val placeResponse = response.body()
                             if (placeResponse != null) {
                                 location.cityItem = selectedCity
                                 location.updateWithDetailInfo(placeResponse)

                                 addRecentPlace(location)
                                 addLocation(location, false)
                             } else {
                                 Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show()
                             }
                         }
                     }
                     // A network failure adds nothing and shows a no-connection message.
                     override fun onFailure(call: Call<LocationInfoModel>?, t: Throwable?) {
                         hideProgress()
                         t?.printStackTrace()
                         Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
                     }
                 })
             }
         }
    }

    /**
     * For example, zero stops ask for the pickup. One stop without a duration asks for the
     * destination. Any other count, or one stop with a duration, offers an optional stop.
     */
    private fun updateAddStopLabel() {
        val selectedCount = selectedLocations.size
        addStopBtn.text = if (selectedCount <= 0) {
            resources.getString(R.string.btn_add_pickup)
        } else if (selectedCount == 1 && !hasDuration) {
            resources.getString(R.string.btn_add_dest)
        } else {
            resources.getString(R.string.btn_add_stop_optional)
        }
    }

    /**
     * Nav bar for the stop list: the close button is shown and the left button is hidden.
     */
    private fun refreshPhaseViews() {
        showCloseNavBar()
        hideNavBarLeft()
    }

    /**
     * Nav bar for the city phase: the back style is shown with the buttons hidden.
     */
    private fun refreshSearchViews() {
        showBackNavBar()
        hideNavBarButtons()
    }

    /**
     * Cities are laid out in horizontal rows of at most three. For example, seven cities give rows
     * of 3, 3 and 1, with the 1st, 4th and 7th marked first in their row. A null city list leaves
     * the grid empty.
     */
    private fun populateCityList() {
        val cities = PolicyHelper.getSupportCities()
        if (cities != null) {
            for (city in cities) {

                var rowView: LinearLayout
                var isFirstInRow = false
                if (cityListView.childCount == 0) {
                    rowView = LinearLayout(context)
                    rowView.orientation = LinearLayout.HORIZONTAL
                    rowView.gravity = Gravity.CENTER_HORIZONTAL
                    cityListView.addView(rowView)

                    isFirstInRow = true
                } else {
                    rowView = cityListView.getChildAt(cityListView.childCount - 1) as LinearLayout
                    // each row holds at most three cities
                    if (rowView.childCount >= 3) {
                        rowView = LinearLayout(context)
                        rowView.gravity = Gravity.CENTER_HORIZONTAL
                        rowView.orientation = LinearLayout.HORIZONTAL
                        cityListView.addView(rowView)

                        isFirstInRow = true
                    }
                }

                val cityItemView = CityItemView(context, this, isFirstInRow)
                cityItemView.setCity(city)
                rowView.addView(cityItemView)
            }
        }
    }


    override fun onCityItemClick(view: View, city: CityItem) {    
        selectedCity = city

        val builder = PlacePicker
            .IntentBuilder()
        
        // A city without a boundary falls back to default CityLatLng corners.
        val se = city.boundary?.se ?: CityLatLng()
        val nw = city.boundary?.nw ?: CityLatLng()
        // LatLngBounds takes southwest then northeast, so southwest pairs the se latitude with the
        // nw longitude, and northeast pairs the nw latitude with the se longitude.
        val boundary = LatLngBounds(LatLng(se.lat, nw.lng), LatLng(nw.lat, se.lng))
        builder.setLatLngBounds(boundary)
        startActivityForResult(builder.build(this), NewTripItineraryGoogleActivity.ActivityRequest.LOCATION_SEARCH.ordinal)
    }

    override fun onLocationInfoClick(view: View, locationInfo: LocationInfoModel) {
        val intent = Intent(context, NewTripItineraryGoogleMapActivity::class.java)
        intent.putExtra(AppConstants.locationKey, locationInfo)
        // The map screen gets the number the new stop would have. With two stops chosen it gets 3.
        intent.putExtra(AppConstants.orderNumberKey, selectedLocations.size + 1)
        startActivityForResult(intent, NewTripItineraryGoogleActivity.ActivityRequest.LOCATION_MAP.ordinal)
        applyRightTransition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        if (requestCode == NewTripItineraryGoogleActivity.ActivityRequest.LOCATION_SEARCH.ordinal) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled picker does nothing. Otherwise the picked place fills every name and
                // address field with the same text, and its place id triggers a details fetch in
                // addLocation.
                val place = PlacePicker.getPlace(this, data)
                
                val locationInfo = LocationInfoModel()
                
                locationInfo.google = true
                locationInfo.place_id = place.id
                locationInfo.latitude = place.latLng.latitude
                locationInfo.longitude = place.latLng.longitude
                locationInfo.name = place.name.toString()
                locationInfo.name_zh_hans = place.name.toString()
                locationInfo.name_zh_hant = place.name.toString()
                locationInfo.address = place.address.toString()
                locationInfo.address_zh_hans = place.address.toString()
                locationInfo.address_zh_hant = place.address.toString()
                
                addLocation(locationInfo)
            }
        }
        else if (requestCode == NewTripItineraryGoogleActivity.ActivityRequest.LOCATION_MAP.ordinal) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The map screen returns a complete location, so it is added without fetching
                // details.
                val selectedLocation = data.getParcelableExtra<LocationInfoModel>(AppConstants.selectedLocationKey)
                if (selectedLocation != null) {
                    addLocation(selectedLocation, false)
                }
            }
        }
    }

    /**
     * Recent places are already complete, so a tap adds one directly without a fetch.
     */
    private fun setupRecentList() {
        recentListAdapter = LocationListAdapter(this, this)
        
        recentList.adapter = recentListAdapter
        refreshRecentList()
        RxAdapterView.itemClicks(recentList).subscribe({ position ->
            val location = recentListAdapter.items[position]
            addLocation(location, false)
        }, { it.printStackTrace() })
    }
    
    /**
     * The adapter is cleared before reloading so items are not doubled. The whole box is hidden
     * when there are no recent places.
     */
    private fun refreshRecentList() {
        recentListAdapter.clear()
        recentListAdapter.addItems(recentPlaces)
        
        if (recentPlaces.isEmpty()) {
            recentListBox.hideView()
        } else {
            recentListBox.showView()
        }
    }
}
