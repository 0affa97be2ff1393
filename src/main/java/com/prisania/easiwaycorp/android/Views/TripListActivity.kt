/*
 * Shows the user's trips from the auth API in a swipe-refreshable list, either requests when the
 * trip type is 4 or schedules otherwise. onCreate reads the type from the intent, sets up the
 * header and list, then starts a load. onResume shows any pending push and then clears and
 * reloads, so the list is fetched again each time the screen returns. Approve and unapprove
 * actions post to the API and drop the row on success. Every change of list content ends in
 * updateEmptyState, which switches views, writes a per-type existence flag to AppPreferences and
 * updates the drawer selection.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.AbsListView
import android.widget.Toast

import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Networks.EasiwayApiInterface
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycommon.Utils.Push.PushNotificationHandler
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.TripClickListener
import com.prisania.easiwaycorp.android.adapters.TripListAdapter
import com.jakewharton.rxbinding.widget.itemClicks

import kotlinx.android.synthetic.main.activity_trip_list.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.functions.Action1

class TripListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, TripClickListener {

    /**
     * Type 4 selects requests and every other value selects schedules; the title, the drawer key,
     * the API call and the preference key all branch on this value.
     */
    private var tripType = AppConstants.secondOption
    /**
     * Set just before a fetch is enqueued and cleared in both callbacks, so only one list request
     * runs at a time.
     */
    private var loading = false
    private lateinit var tripAdapter: TripListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Read before the layout is built because onContentChanged, triggered by setContentView,
        // already uses it to name the drawer.
        tripType = intent.getIntExtra(AppConstants.fromTypeKey, AppConstants.secondOption)

        setContentView(R.layout.activity_trip_list)

        disarmBackPress()

        initHeader()
        initTripList()

        swipeContainer.setOnRefreshListener(this)

        loadTrips()

    }

    override fun onResume() {
        super.onResume()

        handlePendingPush()

        tripAdapter.clear()
        // On first start, the fetch from onCreate is usually still pending, so this call is
        // skipped by the loading guard and that pending response refills the list.
        loadTrips()

    }

    override fun onTripClick(view: View, trip: TripModel) {
            setTripApproval(trip, true)
    }

    override fun onTripAlternateClick(view: View, trip: TripModel) {
        setTripApproval(trip, false)
    }

    private fun setTripApproval(trip: TripModel, approved:Boolean) {
        val eai: EasiwayApiInterface = ApiClient.instance.getAuthApi()

        // A trip without an id sends nothing and shows no toast.
        if (trip.id != null) {
            eai.postTripApprove(trip.id!!, approved).enqueue(object : Callback<TripModel> {
                override fun onResponse(call: Call<TripModel>?, response: Response<TripModel>?) {
                    // A refused reply is a failure: the row stays.
                    if (response == null || !response.isSuccessful) return onFailure(call, null)

                    Toast.makeText(context, if (approved) R.string.status_approved else R.string.status_unapproved, Toast.LENGTH_SHORT).show()

                    // Should remove the trip from the adapter
                    tripAdapter.removeItem(trip)

                    // Called after removal so that removing the last row switches to the empty
                    // view.
                    this@TripListActivity.updateEmptyState()

                }

                // Also reached from onResponse with a null throwable when the reply is not
                // successful.
                override fun onFailure(call: Call<TripModel>?, t: Throwable?) {
                    Toast.makeText(context, R.string.network_err, Toast.LENGTH_SHORT).show()

                }
            })
        }

    }

    private fun initHeader() {

        // Type 4 gets the reimburse history title; every other type gets the booking list title.
        setNavBarTitleRes(if (tripType == AppConstants.secondOption) R.string.title_booking_list else if(tripType == 4) R.string.title_reimburse_history else R.string.title_booking_list)
        setNavBarLeftButton(BaseActivity.DisplayState.SHOW)
        setNavBarRightButton(BaseActivity.DisplayState.HIDE)
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_menu_n)

    }

    private fun initTripList() {

        //Set trip-list adapter
        tripAdapter = TripListAdapter(this, tripType, this)
        tripAdapter.clear()
        tripList.adapter = tripAdapter

        // The clicked position is mapped back to the adapter's model, and stream errors are only
        // printed by ErrorLogAction.
        tripList.itemClicks().subscribe(Action1<Int> { position ->
            val model = tripAdapter.getItem(position)
            if (model != null) {
                startDetailActivity(model)
            }
        }, ErrorLogAction)

        tripList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (view != null) {

                    // Stays 0 if the list has no child or reading it throws, so an empty list
                    // still allows swipe refresh.
                    var topMostScrollY = 0

                    //Top-most y position to force swipe-refresh only when the top of the ListView
                    try {
                        val v = tripList.getChildAt(0)
                        topMostScrollY = v?.top ?: 0
                    } catch (e: Exception) {
                        topMostScrollY = 0
                    }

                    //To avoid conflictions between swipe and scroll
                    if (firstVisibleItem == 0 && topMostScrollY == 0) {
                        swipeContainer.isEnabled = true
                    } else {
                        swipeContainer.isEnabled = false
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }
        })

    }

    override fun onContentChanged() {
        super.onContentChanged()
        try {
            if (drawer == null) {
                // The drawer is created only once, keyed "request" for type 4 and "reservation"
                // otherwise; a failure is printed and the screen stays up without a drawer.
                createDrawer(if (tripType == AppConstants.secondOption) "reservation" else if (tripType == 4) "request" else "reservation")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNavBarLeftBtnPressed(view: View) {
        openDrawer()
    }

    override fun onRefresh() {

        // After 700 ms the spinner is stopped, the list emptied and a load started; if a fetch is
        // already running, the list stays empty until that fetch answers.
        Handler().postDelayed(object: Runnable {
            override fun run() {

                swipeContainer?.isRefreshing = false
                tripAdapter.clear()
                tripAdapter.notifyDataSetChanged()
                loadTrips()

            }
        }, 700)

    }

    private fun loadTrips() {

        if (!loading) {
            // Chooses the endpoint before the guard flag is set, and the same callback handles
            // both endpoints since both return arrays of TripModel.
            val call = if (tripType == 4) ApiClient.instance.getAuthApi().getRequests() else ApiClient.instance.getAuthApi().getSchedules()
            loading = true

            call.enqueue(object : Callback<Array<TripModel>> {
                override fun onResponse(call: Call<Array<TripModel>>?, response: Response<Array<TripModel>>?) {
                    loading = false
                    if (response != null && response.isSuccessful) {
                        val tripsInfo = response.body()

                        // Clearing before adding keeps two replies in a row from duplicating rows.
                        tripAdapter.clear()
                        tripAdapter.addItems(tripsInfo)

                        updateEmptyState()
                    } else {
                        // A failed reply keeps the current rows and empty state and only shows a
                        // toast.
                        Toast.makeText(context, resources.getString(R.string.fail_data_load), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<Array<TripModel>>?, t: Throwable?) {

                    loading = false
                    t?.printStackTrace()

                    Toast.makeText(context, resources.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show()

                }
            })
        }

    }

    fun updateEmptyState() {
        if (tripAdapter.count > 0) {
            toggleEmptyView(false)
        } else {
            toggleEmptyView(true)
        }

    }

    /**
     * Only the secondOption type and type 4 write a preference flag; any other type only switches
     * the views.
     */
    fun toggleEmptyView(emptyState: Boolean) {
        if (emptyState) {
            showView(emptyView)
            hideView(tripList)

            if (tripType == AppConstants.secondOption) {
                AppPreferences.setBoolean(PrefKey.reservationExist, false)
            } else if (tripType == 4) {
                AppPreferences.setBoolean(PrefKey.requestExist, false)
            }
        } else {
            hideView(emptyView)
            showView(tripList)

            if (tripType == AppConstants.secondOption) {
                AppPreferences.setBoolean(PrefKey.reservationExist, true)
            } else if (tripType == 4) {
                AppPreferences.setBoolean(PrefKey.requestExist, true)
            }
        }

        // Passes whether the list has items so the drawer can reflect it for this trip type.
        setDrawerSelection(tripType, !emptyState)
    }

    private fun startDetailActivity(model: TripModel) {
        // Any exception here, such as the Parcelable cast failing, is printed and the detail
        // screen is not opened.
        try {

            val tripDetailIntent = Intent(context, TripDetailActivity::class.java)
            tripDetailIntent.putExtra("schedule", model as Parcelable)
            tripDetailIntent.putExtra(AppConstants.fromTypeKey, tripType)
            startActivity(tripDetailIntent)
            applyRightTransition()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /*
     * Handles a pending push notification, if any.
    */

    private fun handlePendingPush() {
        // The pending message comes from the app object; after its dialog is shown, the message
        // extra is removed from this activity's intent.
        val pendingPush: PushMessageModel? = app.pushMessage
        if (pendingPush != null) {
            try {
                PushNotificationHandler.showTripDialog(applicationContext, pendingPush)
                if (intent != null) {
                    intent.removeExtra(AppConstants.messageDataKey)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Observer to log observable errors.
     */
    private object ErrorLogAction: Action1<Throwable> {

        /**
         * Errors from the item-click stream end here and are only printed, so the subscription
         * does not crash the activity.
         */
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        /**
         * Log observable error
         * @param e [Throwable]
         */
        private fun logError(e: Throwable) {
            e.printStackTrace()
        }
    }

}
