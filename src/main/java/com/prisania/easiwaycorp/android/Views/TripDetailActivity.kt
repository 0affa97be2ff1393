/*
 * Shows a trip first from the summary passed in the intent, then replaces it with the full trip
 * fetched from the API, unless the caller marked it complete. The trip field is shared: showTrip
 * fills every view from it, while the button handlers and openMap read it at click time. They
 * therefore act on whatever loadTrip last stored and do nothing while it is null. setupButtons
 * runs before any trip is set, which is why each handler checks trip itself. How the screen was
 * opened (fromInvoice, fromType) decides the title and whether the booking buttons show.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.prisania.easiway.ewsharedlibrary.Models.TRIP_STATUS
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PaymentLabels
import com.prisania.easiwaycommon.Utils.PolicyHelper
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycommon.Utils.TripDescriptionFormatter
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.CustomViews.PaymentInfoView
import com.prisania.easiwaycorp.android.Views.dialogs.CallDriverDialog

import kotlinx.android.synthetic.main.activity_trip_detail.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One trip: status, time, stops, car type, passenger, driver and payments. Leads to the stops on the
 * map, the call-driver dialog, and editing, rebooking or booking the return of the trip.
 */
class TripDetailActivity : BaseActivity() {

    private var trip: TripModel? = null
    /**
     * Read from the intent on first use, defaulting to AppConstants.secondOption when the extra is
     * absent. showTrip compares it with 4.
     */
    private val fromType: Int by lazy { intent.getIntExtra(AppConstants.fromTypeKey, AppConstants.secondOption) }
    // Opened from an invoice or receipt: the trip is only shown.
    private val fromInvoice: Boolean by lazy { intent.getStringExtra(AppConstants.TRIP_EXTRA_KEY) == AppConstants.TRIP_EXTRA_VALUE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_detail)

        setupNavBar()
        setupButtons()

        // A missing "schedule" extra leaves trip null: nothing is shown, and loadTrip receives a
        // null id and returns without fetching.
        trip = intent.getParcelableExtra<TripModel>("schedule")
        trip?.let { showTrip(it) }

        // A list row carries a summary of the trip; the whole trip is fetched unless the caller
        // passed it complete (push).
        if (!intent.getBooleanExtra("schedule_complete", false)) {
            loadTrip(trip?.id)
        }
    }

    private fun setupNavBar() {
        // Normally the title is trip detail. When opened from an invoice, the isInvoice extra
        // chooses the invoice title over the payment receipt title.
        setNavBarTitleRes(if (!fromInvoice) R.string.title_trip_detail
                          else if (intent.getBooleanExtra("isInvoice", false)) R.string.title_invoice
                          else R.string.title_payment_receipt)
        setNavBarLeftButton(BaseActivity.DisplayState.SHOW)
        setNavBarRightButton(BaseActivity.DisplayState.HIDE)
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_back_n)
    }

    private fun setupButtons() {
        showMapBtn.setOnClickListener { openMap() }
        callDriverBtn.setOnClickListener { trip?.let { CallDriverDialog(context, it).show() } }
        editTripBtn.setOnClickListener { openNewTrip("editTrip") }
        rebookBtn.setOnClickListener { openNewTrip(null) }
        returnTripBtn.setOnClickListener { openNewTrip("bookReturn") }
    }

    /**
     * The nav bar back button goes through onBackPressed, so both ways out apply the same left
     * transition.
     */
    override fun onNavBarLeftBtnPressed(view: View?) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        applyLeftTransition()
    }

    /**
     * Fetches trips/{id} and shows it. Without an id nothing is fetched.
     */
    fun loadTrip(id: String?) {
        if (id == null) return

        showProgress()
        ApiClient.instance.authApi.getTripDetail(id).enqueue(object : Callback<TripModel> {
            override fun onResponse(call: Call<TripModel>?, response: Response<TripModel>?) {
                // The progress is hidden first on every outcome, so no answer ever leaves it
                // showing.
                hideProgress()
                val model = response?.body()
                // A non-success code and an empty body both count as failure: the trip already
                // shown stays, and a toast reports the failed load.
                if (response != null && response.isSuccessful && model != null) {
                    // The field is updated before showTrip, so the button handlers use the full
                    // trip from then on.
                    trip = model
                    showTrip(model)
                } else {
                    Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<TripModel>?, t: Throwable?) {
                hideProgress()
                t?.printStackTrace()
                // Network and conversion errors both land here and are reported as no internet;
                // the trip already shown stays.
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showTrip(model: TripModel) {
        tripStatusTV.text = getStringSafe(getTripStatusTextId(model.status))
        tripStatusTV.setTextColor(resources.getColor(getTripStatusColor(model.status)))
        // Without an order number the text becomes null and the view shows nothing.
        orderNumberTV.text = model.order_number?.let { "${getStringSafe(R.string.order_no)} $it" }
        tripTimeTV.text = TripDescriptionFormatter.describeTrip(model, context)

        // One row per stop; a stop opens the map too.
        itineraryList.removeAllViews()
        // showTrip can run twice, once for the intent summary and once for the fetched trip. The
        // clear just above keeps the stops from being listed twice, and a null LocationInfos
        // leaves the list empty.
        model.LocationInfos?.forEach { locationInfo ->
            val itineraryLayout = layoutInflater.inflate(R.layout.itinerary_list_detail_item, itineraryList, false)
            // Each row's name view is found by the tag "itineraryItemName", so the item layout
            // must keep that tag.
            itineraryLayout.findViewWithTag<TextView>("itineraryItemName").text = locationInfo.name
            itineraryLayout.setOnClickListener { openMap() }
            itineraryList.addView(itineraryLayout)
        }
        // The button follows checkMapAvailable. openMap checks it again because stop rows call
        // openMap without the button.
        if (model.checkMapAvailable()) showView(showMapBtn) else hideView(showMapBtn)

        // A type and car_type pair with no match gives an empty label.
        carTypeTV.text = PolicyHelper.findCarType(model.type, model.car_type)?.let { getCarTypeLabel(it, context) } ?: AppConstants.emptyString
        // Null parts are skipped, so a trip with only a name shows the name without a separator.
        passengerTV.text = listOfNotNull(model.customer_name, model.customer_phone).joinToString(AppConstants.spaceSeparator)

        driverTV.text = model.Driver?.name ?: AppConstants.emptyString
        if (model.Driver != null) showView(callDriverBtn) else hideView(callDriverBtn)

        paymentTypeNameTV.text = PaymentLabels.getPaymentTypeNameFromCode(context, model.payment_method)
        tripPriceTV.text = model.formatTripPrice(context)
        // Payments and refunds share one list, payments first, and it is cleared for the same
        // reason as the stops.
        paymentList.removeAllViews()
        model.Payments?.forEach { payment -> paymentList.addView(PaymentInfoView(context).apply { setFareInfo(payment) }) }
        model.RefundLogs?.forEach { refund -> paymentList.addView(PaymentInfoView(context).apply { setFareInfo(refund) }) }

        // Trips of an invoice and approval requests (type 4) are only shown. Editing is offered until
        // the driver sets off, and not for canceled or expired trips.
        if (fromInvoice || fromType == 4) {
            hideView(bookingButtons)
        } else {
            showView(bookingButtons)
            // Only the status order is checked here: any status below TRIP_STATUS.PICKUP shows
            // editTripBtn.
            if (model.status < TRIP_STATUS.PICKUP) showView(editTripBtn) else hideView(editTripBtn)
        }
    }

    /**
     * The stops on the map of the company's map type (0: Baidu, else Google). The map shows the first
     * stop until a marker is tapped, labelled with the order passed (1).
     */
    private fun openMap() {
        // Both checks return silently, so a tap before the trip is set, or on a trip whose map is
        // unavailable, does nothing.
        val model = trip ?: return
        if (!model.checkMapAvailable()) return

        // The map type preference defaults to 0, so without a saved value LocationInfoMapActivity
        // opens.
        val intent = if (AppPreferences.getInt(PrefKey.mapType, 0) == 0) Intent(context, LocationInfoMapActivity::class.java) else Intent(context, LocationInfoGoogleMapActivity::class.java)
        // The stops are copied into an ArrayList because putParcelableArrayListExtra takes one.
        intent.putParcelableArrayListExtra("location_infos", ArrayList(model.LocationInfos!!.toList()))
        model.Driver?.let { intent.putExtra("driver_info", it) }
        // The city comes from the first stop only; without a city there the extra is left out.
        model.LocationInfos!!.first().cityItem?.let { intent.putExtra("city", it) }
        intent.putExtra(AppConstants.orderNumberKey, 1)
        startActivity(intent)
        applyRightTransition()
    }

    /**
     * New booking screen filled from this trip: "editTrip" changes it, "bookReturn" books the way
     * back, no action books it again.
     */
    private fun openNewTrip(action: String?) {
        val model = trip ?: return
        val intent = Intent(context, NewTripActivity::class.java)
        if (action != null) intent.putExtra(AppConstants.TRIP_EXTRA_KEY, action)
        // The current trip field is passed, so before the fetch finishes the booking screen gets
        // the intent summary.
        intent.putExtra("passedTrip", model)
        startActivity(intent)
        applyRightTransition()
    }
}
