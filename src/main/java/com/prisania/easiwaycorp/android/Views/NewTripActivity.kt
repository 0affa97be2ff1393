/*
 * Runs a ride-booking form whose fields (time, itinerary, car type, passenger, note, payment) each
 * live in an RxJava BehaviorSubject. Subscribers copy every value into the views and onto app, and
 * one shared subscriber gates the confirm button. Each field is picked in a separate activity
 * started for a result, and onActivityResult pushes the returned value into its subject, sometimes
 * with a fare estimation that replaces the current one. updateFieldVisibility keeps later fields
 * locked until earlier ones are filled. Confirming creates, updates, or cancels and rebooks a trip
 * through the API, then pays (possibly through Ping++'s PaymentActivity) or shows a finish dialog.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.AUTHORITY
import com.prisania.easiway.ewsharedlibrary.Models.CarTypeModel
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.PassengerInfo
import com.prisania.easiway.ewsharedlibrary.Models.Params.PayParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripBookedTime
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripCreationParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripNote
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripPayment
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiway.ewsharedlibrary.Models.PaymentModel
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripEstimationResponse
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_STATUS
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_TYPE
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.constants.CalendarProvider
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiway.ewsharedlibrary.constants.PaymentType
import com.prisania.easiway.ewsharedlibrary.constants.RegionCodes
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.AppUpdateHelper
import com.prisania.easiwaycommon.Utils.NoticeManager
import com.prisania.easiwaycommon.Utils.PaymentLabels
import com.prisania.easiwaycommon.Utils.PolicyHelper
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycommon.Utils.Push.PushNotificationHandler
import com.prisania.easiwaycommon.Utils.ViewStateUtils
import com.prisania.easiwaycorp.android.AppConfig
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.CustomViews.ItineraryItemView
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.jakewharton.rxbinding.view.clicks
import com.pingplusplus.android.PaymentActivity
import com.pingplusplus.android.Pingpp
import com.crashlytics.android.Crashlytics
import config.Flavor
import kotlinx.android.synthetic.main.activity_new_trip.*
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.functions.Action1
import rx.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class NewTripActivity : BaseActivity() {
    /**
     * Set whenever any picker returns a value. While editing, pressing confirm with this still
     * false skips saving and goes straight to payOrFinish.
     */
    private var resultPending = false
    /**
     * Set only by the time, itinerary and car-type pickers. An edited trip is then saved with
     * cancelAndRebookTrip instead of updateTrip.
     */
    private var rebookRequested = false
    /**
     * Set by the car-type subscriber when the estimated fare differs in price or currency from the
     * edited trip's paid amount. Nothing in this class sets it back to false.
     */
    private var fareChanged = false
    /**
     * Becomes false once a trip passed for editing reports editable == false.
     * updateFieldVisibility then keeps date, itinerary and car type locked.
     */
    private var isEditable = true
    /**
     * Each subject holds the current value of one form field. RxJava 1 subjects accept null, and
     * resetSubjects pushes null to mean not chosen yet. Subjects created without a default emit
     * nothing until their first onNext.
     */
    private val bookedTimeSubject = BehaviorSubject.create<TripBookedTime>()
    private val itinerarySubject = BehaviorSubject.create<ArrayList<LocationInfoModel>>()
    /**
     * Starts false. It is set from the itinerary picker or from a passed SZHK_CROSS trip, and the
     * passenger and estimation subscribers read it to decide on visa rows and prompts.
     */
    private val needCrossborderSubject = BehaviorSubject.create<Boolean>(false)
    private val carTypeSubject = BehaviorSubject.create<CarTypeModel>()
    private val passengerSubject = BehaviorSubject.create<PassengerInfo>()
    private val noteSubject = BehaviorSubject.create<TripNote>()
    /**
     * PaymentType.SELECT stands for no payment chosen. While it holds, the payment row is hidden
     * and the confirm gate keeps payment-requiring cases dimmed.
     */
    private val paymentTypeSubject = BehaviorSubject.create<PaymentType>(PaymentType.SELECT)
    /**
     * Latest fare estimation. It is replaced by fetchEstimation or by an estimation a picker
     * returns, and is read for trip type, fares, airport flags and pickup warnings.
     */
    private val estimationSubject = BehaviorSubject.create<TripEstimationResponse>()
    /**
     * Passed to createDrawer in onContentChanged.
     */
    private val bookAction = "book"
    /**
     * Property initializers run when the activity object is built, so this preference and
     * hasFareEstimation() are read once, before onCreate, and are not refreshed later.
     */
    private val authorityLevel = AppPreferences.getInt(PrefKey.authority, AUTHORITY.EMPLOYEE.intVal)
    private val isCorporate = hasFareEstimation()
    /**
     * With the default authority of EMPLOYEE, every corporate session counts as an employee
     * session unless a lower level is stored. Employee sessions get the payment step.
     */
    private var isEmployeeSession = (isCorporate && authorityLevel >= AUTHORITY.EMPLOYEE.intVal)
    /**
     * Mirrors whether the booked time has a positive duration. createOrUpdateTrip sends
     * order_hours and need_crossborder only when it is true.
     */
    private var hasOrderHours = false
    /**
     * Null for a new booking. Otherwise it holds the trip being edited, and after a successful
     * save it holds the trip the server returned, which payOrFinish then reads.
     */
    private var editingTrip: TripModel? = null
    /**
     * Card returned by the payment picker. It is shown under the payment row and sent as
     * payment_method_id when paying by credit card.
     */
    private var selectedCard: PaymentMethodModel? = null
    /**
     * Read lazily from the launching intent. The code compares it with "editTrip" and
     * "bookReturn"; any other value, or none, behaves as a plain new booking.
     */
    private val fromType: String? by lazy {
        intent.getStringExtra(AppConstants.TRIP_EXTRA_KEY)
    }

    /**
     * Builds the screen, then may register a pending card, starts an update check, sets payment
     * and price visibility by session kind, and prefills the form from a passed trip.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_trip)

        setupToolbar()

        // Subscribing first lets the null values pushed by resetSubjects reach every view binding,
        // so all empty sections are hidden before any prefilling. Only after that can
        // updateFieldVisibility read the subjects.
        bindSubjects()

        resetSubjects()
        updateFieldVisibility()

        // The notice is fetched only when no push message is waiting and the launching intent
        // marks a first launch.
        if (app.pushMessage == null) {
            if (intent?.getBooleanExtra(AppConstants.isFirstKey, false) == true) {
                NoticeManager.fetchNotice(activityContext)
            }
        }

        // A pending card is stored on app as one slash-separated string, read as number, CVV,
        // expiry year and expiry month. With fewer than four parts, or a non-numeric expiry, the
        // code throws and the catch drops the registration. The flag and the stored string are
        // cleared before parsing, so a failed parse is not retried.
        if (AppPreferences.getBoolean(PrefKey.needToRegisterCard, false)) {
            try {
                AppPreferences.removeValue(PrefKey.needToRegisterCard)
                val cardInfoString = (app.cardRegisterInfo ?: "").split("/")
                app.cardRegisterInfo = null
                val cardNumber = cardInfoString[0]
                val cardCVV = cardInfoString[1]
                val cardExpYear = cardInfoString[2]
                val cardExpMonth = cardInfoString[3]

                val params = CardInfoParam()
                params.card_number = cardNumber
                params.card_cvv = cardCVV
                params.type = AppConstants.creditCardType
                params.card_expire_year = cardExpYear.toInt()
                params.card_expire_month = cardExpMonth.toInt()
                params.skip_check = true

                app.createPaymentMethod(params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The update check runs on a new background thread. The progress dialog is built here and
        // handed to it.
        try {
            val progressDialog = ProgressDialog(context)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog.setInverseBackgroundForced(true)
            Thread(Runnable {
                AppUpdateHelper.checkForUpdates(context, progressDialog)
            }).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Non-employee sessions hide payment and show the price only when corporate. An employee
        // editing a trip starts with both hidden, and the passed-trip block below may show them.
        // An employee making a new booking sees both.
        if (!isEmployeeSession) {
            setPaymentNotice(false)
            if (isCorporate) {
                setPriceVisibility(true)
            } else {
                setPriceVisibility(false)
            }
        } else if (fromType == "editTrip") {
            setPaymentNotice(false)
            setPriceVisibility(false)
        } else {
            setPaymentNotice(true)
            setPriceVisibility(true)
        }

        // A missing or unreadable passedTrip leaves this null, and the form starts empty.
        var paramTrip: TripModel? = null
        try {
            paramTrip = intent.getParcelableExtra<TripModel>("passedTrip")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (fromType == "editTrip") {
            editingTrip = paramTrip
        }

        // The booked time is reused only when it is still in the future and the flow is not a
        // return booking, so a return booking starts without a time.
        if (paramTrip != null) {
            val bookedDate = DateUtils.parseDate(paramTrip.booked_at!!)
            if (bookedDate?.after(Date()) == true && fromType != "bookReturn") {
                // order_hours is carried as the booked time's duration, and a positive value marks
                // an hourly order.
                val bookedTime = TripBookedTime(bookedDate!!, paramTrip.order_hours)
                if (paramTrip.order_hours > 0) {
                    hasOrderHours = true
                }
                bookedTimeSubject.onNext(bookedTime)
            }

            // a return trip runs the itinerary backwards
            val locations = if (fromType == "bookReturn") paramTrip.LocationInfos?.reversedArray() else paramTrip.LocationInfos
            itinerarySubject.onNext(ArrayList(locations?.toList()))

            // Only SZHK_CROSS trips turn the cross-border flag on. Other types keep the false
            // pushed by resetSubjects.
            if (paramTrip.type == TRIP_TYPE.SZHK_CROSS) {
                needCrossborderSubject.onNext(true)
            }

            estimationSubject.value?.PickupWarning = paramTrip.PickupWarning

            // The car type is looked up from policy by trip type and car type. A null result
            // leaves the car section hidden.
            carTypeSubject.onNext(PolicyHelper.findCarType(paramTrip.type, paramTrip.car_type))

            // A missing name or phone becomes an empty string, so the passenger section can still
            // be filled.
            val paxInfo = PassengerInfo(name = paramTrip.customer_name ?: "",
                    phone = paramTrip.customer_phone ?: "",
                    memberCount = paramTrip.member_count,
                    visaSelected = paramTrip.visa,
                    plane = paramTrip.flight_number
            )

            passengerSubject.onNext(paxInfo)

            // Null entries in customer_requests are dropped before the note is emitted.
            noteSubject.onNext(TripNote(paramTrip.note, paramTrip.customer_requests?.filterNotNull()?.toTypedArray()))

            // When editing, an unpaid NEED_PAY trip shows the payment row and labels the price
            // line with the trip-type label rather than a fare. Any other status hides both.
            if (fromType == "editTrip") {
                if (paramTrip.status == TRIP_STATUS.NEED_PAY) {
                    setPaymentNotice(true)
                    setPriceVisibility(true)
                    tripPriceTV.text = editingTrip?.let { getTripTypeLabel(it, context) }
                } else {
                    setPaymentNotice(false)
                    setPriceVisibility(false)
                }

                // Trips the server marks as non-editable get a dialog naming the reservation
                // preparation hours for their trip type, and are locked through isEditable.
                if (!paramTrip.editable) {
                    val msg = getFormattedString(R.string.error_cannot_edit_critical_fields,
                            PolicyHelper.getReservationPrepareHours(paramTrip.getTrip_type()))

                    ConfirmDialog(context, null, msg, {}, {}, true).show()
                    isEditable = false
                }

                // disableFirst only matters while isEditable is true. In that case it enables
                // every field at once instead of running the cascade.
                updateFieldVisibility(true)
            } else {
                // Outside editing, a future booking time fetches an estimation and re-runs the
                // cascade. For a return booking the time was not prefilled, so fetchEstimation
                // finds no time and does nothing.
                if (bookedDate?.after(Date()) == true) {
                    fetchEstimation {
                        updateFieldVisibility()
                    }
                }
            }

        }
    }

    /**
     * Runs on every resume, so the terms page and the card prompt come back each time the user
     * returns while the preference is still unset. Terms come first: the card prompt is only
     * considered once userAgreed is true.
     */
    override fun onResume() {
        super.onResume()

        handlePushMessage()

        if (!AppPreferences.getBoolean(PrefKey.userAgreed, false)) {
            // The terms URL is the API client's base URL plus a fixed path. The extras mark it as
            // the agree-terms page and ask for the token to be sent.
            val urlString = ApiClient.instance.baseUrl + AppConstants.agreeTermsNoticePath
            val intent = Intent(context, EasiWebViewActivity::class.java)
            intent.putExtra(AppConstants.loadUrlKey, urlString)
            intent.putExtra(AppConstants.isAgreeTermKey, true)
            intent.putExtra(AppConstants.isTokenRequiredKey, true)
            intent.putExtra(AppConstants.titleKey, getStringSafe(R.string.app_name))

            startActivity(intent)
            applyUpTransition()
        } else if (AppPreferences.getBoolean(PrefKey.needCreditCard, false)) {
            if (AppConfig.flavor == Flavor.Prisania) {
                //需要添加信用卡
                val content = getStringSafe(R.string.error_need_to_add_creditcard)

                // The dialog's second action opens AddPaymentActivity with forceCreditCardKey set
                // to true.
                ConfirmDialog(context, null, content, {}, {
                    val intent = Intent(context, AddPaymentActivity::class.java)
                    intent.putExtra(AppConstants.forceCreditCardKey, true)
                    startActivity(intent)
                    applyUpTransition()
                }, true).show()
            } else {
                val content = getStringSafe(R.string.error_need_to_add_creditcard)

                ConfirmDialog(context, null, content, {}, {
                    //launch credit card form
                    val intent = Intent(context, AddPaymentActivity::class.java)
                    intent.putExtra(AppConstants.forceCreditCardKey, true)
                    startActivity(intent)
                    applyUpTransition()
                }, true).show()
            }
        }
    }

    /**
     * Shows the trip dialog for the push message stored on app and removes the message extra from
     * this activity's intent. Any exception is only printed.
     */
    private fun handlePushMessage() {
        //handle push message, and clear push message info
        val pushMessage = app.pushMessage
        if (pushMessage != null) {
            try {
                PushNotificationHandler.showTripDialog(applicationContext, pushMessage)
                intent?.removeExtra(AppConstants.messageDataKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupToolbar() {
        setNavBarTitleRes(R.string.title_book)
        setNavBarLeftButton(BaseActivity.DisplayState.SHOW)
        setNavBarRightButton(BaseActivity.DisplayState.SHOW)
        setNavBarLeftTextButton(BaseActivity.DisplayState.HIDE)
        setNavBarRightTextButton(BaseActivity.DisplayState.HIDE)

        setNavBarLeftIcon(R.drawable.btn_menu_n)
    }

    /**
     * setContentView triggers this callback, so the drawer is created once the layout exists. The
     * null check keeps later content changes from building a second drawer.
     */
    override fun onContentChanged() {
        super.onContentChanged()

        try {
            if (drawer == null) {
                createDrawer(bookAction)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The left navigation button carries the menu icon set in setupToolbar.
     */
    override fun onNavBarLeftBtnPressed(v: View) {
        openDrawer()
    }

    /**
     * Toggles the payment row together with the notice text: the prepay text when the row is
     * shown, the pay-later text when it is hidden.
     */
    private fun setPaymentNotice(enable: Boolean) {
        if (enable) {
            //prepay
            showViewsVarargs(paymentLayout)
            noticeTV.text = getStringSafe(R.string.txt_notice_payfirst_booking)
        } else {
            //pay later
            hideViewsVarargs(paymentLayout)
            noticeTV.text = getStringSafe(R.string.txt_notice_paylater_booking)
        }
    }

    /**
     * The spacer under the notice is shown exactly when the price is hidden, which keeps the gap
     * when there is no price line.
     */
    private fun setPriceVisibility(enable: Boolean) {
        if (enable) {
            showViewsVarargs(tripPriceTV)
            hideView(underNoticeMarginView)
        } else {
            hideViewsVarargs(tripPriceTV)
            showView(underNoticeMarginView)
        }
    }

    /**
     * Enables everything, then disables date, itinerary and car type. This is the locked state for
     * non-editable trips, where passenger, note and payment stay open.
     */
    private fun resetFieldBoxes() {
        ViewStateUtils.enableViews(this)
        ViewStateUtils.disableViews(this, tripDateLayout, tripItineraryLayout, carTypeLayout)
    }

    /**
     * Wires each subject to its views and each row's clicks to its picker. This must run before
     * any onNext, because a BehaviorSubject replays only its latest value to a new subscriber.
     */
    private fun bindSubjects() {
        // Mirrors the booked time to app.bookedTime and keeps hasOrderHours in step, so a null
        // time resets it to false.
        bookedTimeSubject.subscribe ({ tripBookedTime ->
            app.bookedTime = tripBookedTime
            if (tripBookedTime == null) {
                hasOrderHours = false
                hideView(tripDateTV)
            } else {
                tripDateTV.text = getBookedTimeText(tripBookedTime, context)
                hasOrderHours = tripBookedTime.duration > 0
                showView(tripDateTV)
            }
        }, {
            Crashlytics.logException(it)
        })

        // Mirrors the flag to app.needCrossborder and shows the cross-border label only for true.
        needCrossborderSubject.subscribe ({ isCrossBorder ->
            app.needCrossborder = isCrossBorder
            if (isCrossBorder == true) {
                showView(crossBorderTV)
            } else {
                hideView(crossBorderTV)
            }
        }, {
            Crashlytics.logException(it)
        })

        // Rebuilds the itinerary rows from scratch on each emission. Only the final row is built
        // with isLast set.
        itinerarySubject.subscribe ({ locations ->
            app.locations = locations
            if (locations == null) {
                hideViewsVarargs(itineraryBody, itineraryLine, itineraryList)
            } else {
                itineraryList.removeAllViewsInLayout()
                var index = 0
                locations.forEach {
                    val isLast = index == locations.size - 1
                    itineraryList.addView(ItineraryItemView(context, it, isLast))
                    ++index
                }

                // After the next layout pass, sets the empty line to the last row's height minus
                // dpToPxInt(8), then removes the listener, so it fires once per emission. For
                // example, if dpToPxInt(8) gives 16 and the last row is 120 pixels tall, the line
                // becomes 104 pixels.
                itineraryLineEmpty.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val lastView = itineraryList.getChildAt(itineraryList.childCount - 1)
                        itineraryLineEmpty.layoutParams.height = lastView.height - dpToPxInt(8)
                        itineraryLineEmpty.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        itineraryLineEmpty.requestLayout()
                    }
                })
                showViewsVarargs(itineraryBody, itineraryLine, itineraryList)
            }
        }, {
            Crashlytics.logException(it)
        })

        // A null estimation hides the payment notice. A new estimation re-validates the chosen car
        // type and re-checks the visa prompt and the pickup warning.
        estimationSubject.subscribe ({ tripEstimationResponse ->
            if (tripEstimationResponse == null) {
                hideView(paymentNoticeLayout)
            } else {
                // Re-emitting the same car type makes its subscriber recompute the fare from this
                // estimation, because a BehaviorSubject stores a value before notifying. A car
                // type the estimation does not offer is cleared. Corporate sessions check it
                // against the estimation's fares; other sessions check it against the policy car
                // types for the trip type.
                if (carTypeSubject.value != null) {
                    //validate carType
                    if (isCorporate) {
                        val fares = tripEstimationResponse.all_fare?.filter { it.car_type == carTypeSubject.value?.type }
                        if (fares?.isNotEmpty() == true) {
                            carTypeSubject.onNext(carTypeSubject.value)
                        } else {
                            carTypeSubject.onNext(null)
                        }
                    } else {
                        val carTypes = PolicyHelper.getCarTypesByTripType(tripEstimationResponse.trip_type)?.filter { it.type == carTypeSubject.value?.type}
                        if (carTypes?.isNotEmpty() == true) {
                            carTypeSubject.onNext(carTypeSubject.value)
                        } else {
                            carTypeSubject.onNext(null)
                        }
                    }
                }

                // A visaSelected of 0 on a cross-border trip (known from the estimation's trip
                // type or from the itinerary flag) brings up a dialog whose action opens the
                // passenger picker.
                if (passengerSubject.value?.visaSelected == 0 &&
                        (tripEstimationResponse.trip_type == TRIP_TYPE.SZHK_CROSS || needCrossborderSubject.value)) {
                    ConfirmDialog(context, getStringSafe(R.string.notice), getStringSafe(R.string.error_empty_visatype), {}, {
                        openPassengerPicker()
                    }, true).show()
                }

                val warning = tripEstimationResponse.PickupWarning
                updatePickupWarning(warning, pickupWarningBox, pickupWarningTV)
            }
        }, {
            Crashlytics.logException(it)
        })

        // Shows the car name and capacities, with a null capacity shown as 0, then updates the
        // fare and checks the passenger count against the capacity.
        carTypeSubject.subscribe ({ carType ->
            app.carType = carType
            if (carType == null) {
                hideView(carTypeBody)
            } else {
                //update view
                carTypeNameTV.text = getCarTypeLabel(carType, context)
                carTypePaxTV.text = getFormattedString(R.string.format_vehicle_capacity, carType.max_passengers ?: 0)
                carTypeBaggageTV.text = getFormattedString(R.string.format_baggage_capacity, carType.max_baggages ?: 0)
                showView(carTypeBody)

                //update fare
                val fare = estimationSubject.value?.getCarTypeFare(carType.type)
                // Shows the estimation's fare for this car type, or the empty placeholder when
                // there is no estimation or no fare for it.
                tripPriceTV.text = if (fare != null) {
                    formatPrice(context, fare.price, fare.currency)
                } else {
                    AppConstants.emptyPlaceholder
                }

                // Only when editing: a fare whose price or currency differs from the trip's paid
                // amount sets fareChanged and may reveal price and payment again. For example, an
                // estimated 320 against a paid 300 in the same currency sets it.
                if (fare != null && editingTrip != null) {
                    if (fare.price != editingTrip?.pay_amount || fare.currency != editingTrip?.pay_currency ) {
                        fareChanged = true
                        if (isCorporate) {
                            setPriceVisibility(true)
                        }
                        if (isEmployeeSession) {
                            setPaymentNotice(true)
                        }
                    }
                }

                // When the car holds fewer people than the passenger count, the count is lowered
                // in place on the stored PassengerInfo and in the view, without a new emission,
                // and a dialog shows the new count. For example, 6 passengers with a 4-seat car
                // becomes 4. If either number is null, the !! throws and the check is skipped.
                try {
                    //validate passenger count
                    if (carType.max_passengers!! < passengerSubject.value?.memberCount!!) {
                        //reset rider info
                        passengerSubject.value?.memberCount = carType.max_passengers!!
                        passengerCountTV.text = carType.max_passengers.toString()

                        val msg = getStringSafe(R.string.notice)
                        val content = getFormattedString(R.string.error_exceed_max_pax, passengerSubject.value?.memberCount)
                        ConfirmDialog(context, msg, content, {}, {}, true).show()
                    }
                } catch (e: Exception) {

                }
            }
        }, {
            Crashlytics.logException(it)
        })

        // Fills the passenger section. Visa rows show for SZHK_CROSS estimations or when the
        // cross-border flag is set, and the flight number shows only for airport estimations.
        // Showing the section also shows the payment notice.
        passengerSubject.subscribe ({ paxInfo ->
            if (paxInfo == null) {
                hideView(passengerBody)
            } else {
                passengerNameTV.text = paxInfo.name
                passengerPhoneTV.text = paxInfo.phone
                passengerCountTV.text = paxInfo.memberCount.toString()
                if (estimationSubject.value?.trip_type != TRIP_TYPE.SZHK_CROSS) {
                    if (!needCrossborderSubject.value) {
                        hideViewsVarargs(passengerVisaHeader, passengerVisaTV)
                    } else {
                        //show cross border visa info
                        showViewsVarargs(passengerVisaHeader, passengerVisaTV)
                        passengerVisaTV.text = getStringSafe(findStringRes(RegionCodes.visaLabels, paxInfo.visaSelected))
                    }
                } else {
                    showViewsVarargs(passengerVisaHeader, passengerVisaTV)
                    passengerVisaTV.text = getStringSafe(findStringRes(RegionCodes.visaLabels, paxInfo.visaSelected))
                }

                if (estimationSubject.value?.airport == true) {
                    showViewsVarargs(noteAirplaneHeaderTV, noteAirplaneTV)
                    noteAirplaneTV.text = paxInfo.plane
                } else {
                    hideViewsVarargs(noteAirplaneHeaderTV, noteAirplaneTV)
                }

                //update pickup warning
                val warning = estimationSubject.value?.PickupWarning
                updatePickupWarning(warning, pickupWarningBox, pickupWarningTV)

                showViewsVarargs(passengerBody, paymentNoticeLayout)
            }
        }, {
            Crashlytics.logException(it)
        })

        // noteBody starts hidden and is shown only when the note has text or at least one customer
        // request. Request values 0 to 3 each reveal their own box; any other value reveals no box
        // but still shows noteBody.
        noteSubject.subscribe ({ newNote ->
            hideView(noteBody)
            //update view
            if (newNote != null) {
                if (newNote.note.isNullOrBlank()) {
                    hideView(noteDriverBox)
                } else {
                    showView(noteBody)
                    showView(noteDriverBox)
                    noteDriverTV.text = newNote.note ?: ""
                }

                hideView(noteDriverItem0Box)
                hideView(noteDriverItem1Box)
                hideView(noteDriverItem2Box)
                hideView(noteDriverItem3Box)

                newNote.customer_requests?.forEach { num ->
                    when (num) {
                        0 -> showView(noteDriverItem0Box)
                        1 -> showView(noteDriverItem1Box)
                        2 -> showView(noteDriverItem2Box)
                        3 -> showView(noteDriverItem3Box)
                    }
                    showView(noteBody)
                }
            }
        }, {
            Crashlytics.logException(it)
        })

        // The card icon and last four digits are shown only for credit card with a card chosen.
        // For credit card without a card, they keep whatever visibility they had before.
        paymentTypeSubject.subscribe ({ payType ->
            if (payType == PaymentType.SELECT)  {
                hideView(paymentBody)
            } else {
                tripPaymentTV.text = PaymentLabels.getPaymentTypeName(context, payType)
                if (payType == PaymentType.CREDITCARD) {
                    selectedCard?.let {
                        showViewsVarargs(tripPaymentCardIV, tripPaymentCardTV)
                        tripPaymentCardIV.setPaymentMethodIcon(context, it)
                        tripPaymentCardTV.text = it.getLast4String()
                    }
                } else {
                    hideViewsVarargs(tripPaymentCardIV, tripPaymentCardTV)
                }
                showView(paymentBody)
            }
        }, {
            Crashlytics.logException(it)
        })

        // Shared confirm-button gate, subscribed to six subjects. needCrossborderSubject and
        // estimationSubject are not in the list, so a change to either of them alone does not
        // re-evaluate the button.
        val subjects = arrayOf<BehaviorSubject<*>>(bookedTimeSubject, itinerarySubject, carTypeSubject, passengerSubject, noteSubject, paymentTypeSubject)

        for (element in subjects) {
            element.subscribe(Action1<Any?> {
                // The button is dimmed first and re-enabled only when time, itinerary and car type
                // are set. Non-employee sessions need nothing more. Employee sessions also need a
                // payment type, except when editing a trip that is not NEED_PAY with an unchanged
                // fare. For example, an employee editing a NEED_PAY trip needs a payment type,
                // while the same trip in another status does not.
                confirmBtn.setViewAlphaOff(0.3f)
                if (bookedTimeSubject.value != null && itinerarySubject.value != null && carTypeSubject.value != null) {
                    if (isEmployeeSession) {
                        if (editingTrip != null && !fareChanged) {
                            if (editingTrip!!.status == TRIP_STATUS.NEED_PAY) {
                                if (paymentTypeSubject.value != PaymentType.SELECT) {
                                    confirmBtn.setViewAlphaOn(1.0f)
                                }
                            } else {
                                confirmBtn.setViewAlphaOn(1.0f)
                            }
                        } else if (paymentTypeSubject.value != PaymentType.SELECT) {
                            confirmBtn.setViewAlphaOn(1.0f)
                        }
                    } else {
                        confirmBtn.setViewAlphaOn(1.0f)
                    }
                }
            }, Action1<Throwable> {
                Crashlytics.logException(it)
            })
        }

        //datetime picker
        tripDateLayout.clicks().subscribe ({
            openDateTimePicker()
        }, {
            Crashlytics.logException(it)
        })

        //itinerary picker
        tripItineraryLayout.clicks().subscribe ({
            // A mapType preference of 0 picks NewTripItineraryActivity, and any other value picks
            // the Google variant. Both return through the ITINERARY request code.
            val intent = if (AppPreferences.getInt(PrefKey.mapType, 0) == 0) Intent(context, NewTripItineraryActivity::class.java) else Intent(context, NewTripItineraryGoogleActivity::class.java)
            startActivityForResult(intent, RequestCode.ITINERARY.ordinal)

            applyUpTransition()
        }, {
            Crashlytics.logException(it)
        })

        // Passes the estimation's trip type and all fares when they exist, so the car-type picker
        // has the prices to list.
        fun openCarType() {
            val intent = Intent(context, NewTripCarTypeActivity::class.java)
            estimationSubject.value?.trip_type?.let {
                intent.putExtra("trip_type", it)
            }

            estimationSubject.value?.all_fare?.toList()?.let {
                intent.putParcelableArrayListExtra("all_fare", ArrayList(it))
            }
            startActivityForResult(intent, RequestCode.CAR_TYPE.ordinal)

            applyUpTransition()
        }

        //car_type picker
        carTypeLayout.clicks().subscribe ({ _ ->
            if (estimationSubject.value == null) {
                fetchEstimation {
                    openCarType()
                }
            } else {
                openCarType()
            }
        }, {
            Crashlytics.logException(it)
        })

        //rider info
        passengerLayout.clicks().subscribe ({
            openPassengerPicker()
        }, {
            Crashlytics.logException(it)
        })

        // The current note, possibly null, is handed to the note picker as its starting value.
        noteLayout.clicks().subscribe ({
            //note
            val intent = Intent(context, NewTripNoteActivity::class.java)
            intent.putExtra(AppConstants.noteKey, noteSubject.value)
            startActivityForResult(intent, RequestCode.NOTE.ordinal)

            applyUpTransition()
        }, {
            Crashlytics.logException(it)
        })

        // The payment picker starts with no extras. Its result carries the payment type and may
        // carry a card.
        paymentLayout.clicks().subscribe ({
            //payment
            val intent = Intent(context, NewTripPaymentActivity::class.java)
            startActivityForResult(intent, RequestCode.PAYMENT.ordinal)
            applyUpTransition()
        }, {
            Crashlytics.logException(it)
        })

        // Editing with no picker result since launch skips saving and goes to payment or finish.
        // An employee who changed the time, itinerary or car type, and whose fare changed, must
        // first confirm a cancel-and-repay dialog. Every other case saves directly.
        confirmBtn.clicks().subscribe ({
            if (editingTrip != null && !resultPending) {
                payOrFinish()
            } else if (editingTrip != null && isEmployeeSession && rebookRequested && fareChanged) {
                ConfirmDialog(context, null, getStringSafe(R.string.txt_notice_cancel_and_repay), {}, {
                    createOrUpdateTrip()
                }, false).show()
            } else {
                createOrUpdateTrip()
            }
        }, {
            Crashlytics.logException(it)
        })
    }

    private fun openDateTimePicker() {
        //trip_date picker
        val intent = Intent(context, NewTripDateTimeActivity::class.java)
        startActivityForResult(intent, RequestCode.BOOKED_TIME.ordinal)
        applyUpTransition()
    }

    /**
     * Passes the car capacity, cross-border flag, trip type, current passenger and airport flag so
     * the picker can limit and prefill its fields. The pickup warning is added only for managed
     * service on airport pickups.
     */
    private fun openPassengerPicker() {
        //passenger info
        val intent = Intent(context, NewTripPassengerActivity::class.java)
        intent.putExtra("maxPassengers", carTypeSubject.value?.max_passengers)
        intent.putExtra("needCrossborder", needCrossborderSubject.value)
        intent.putExtra("trip_type", estimationSubject.value?.trip_type)
        intent.putExtra("selectedPassenger", passengerSubject.value)
        intent.putExtra("needPlane", estimationSubject.value?.airport)

        if (isManagedService() && estimationSubject.value?.airport_pickup == true) {
            intent.putExtra("pickupWarningMessage", estimationSubject.value?.PickupWarning)
        }

        startActivityForResult(intent, RequestCode.PASSENGER_INFO.ordinal)
        applyUpTransition()
    }

    /**
     * Pushes the empty state into every subject. Each subscriber then hides its section, and the
     * confirm gate dims the button.
     */
    private fun resetSubjects() {
        bookedTimeSubject.onNext(null)
        itinerarySubject.onNext(null)
        needCrossborderSubject.onNext(false)
        passengerSubject.onNext(null)
        carTypeSubject.onNext(null)
        noteSubject.onNext(null)
        paymentTypeSubject.onNext(PaymentType.SELECT)
        estimationSubject.onNext(null)
    }

    /**
     * Cascading lock: each row opens only when the one before it is filled, in the order time,
     * itinerary, car type, passenger, then note and payment together. Corporate new bookings also
     * wait for an estimation before car type opens. For example, with time and itinerary set on a
     * corporate new booking with no estimation, car type, passenger, note and payment stay locked.
     */
    private fun updateFieldVisibility(disableFirst: Boolean = false) {
        if (!isEditable) {
            //lock all inputs
            resetFieldBoxes()
        } else if (disableFirst) {
            ViewStateUtils.enableViews(this)
        } else if (bookedTimeSubject.value == null) {
            //start lock
            ViewStateUtils.disableViews(this, tripItineraryLayout, carTypeLayout, passengerLayout, noteLayout, paymentLayout)
            hideView(paymentNoticeLayout)
        } else {
            //allow changing itineraries at any time
            ViewStateUtils.enableView(this, tripItineraryLayout)
            if (itinerarySubject.value == null || (isCorporate && estimationSubject.value == null && fromType != "editTrip" ) ) {
                //end lock (for agent, unlock when estimation is ready)
                ViewStateUtils.disableViews(this, carTypeLayout, passengerLayout, noteLayout, paymentLayout)
            } else {
                ViewStateUtils.enableView(this, carTypeLayout)
                if (carTypeSubject.value == null) {
                    //cascade lock
                    ViewStateUtils.disableViews(this, passengerLayout, noteLayout, paymentLayout)
                } else {
                    ViewStateUtils.enableView(this, passengerLayout)
                    if (passengerSubject.value == null) {
                        //cascade lock
                        ViewStateUtils.disableViews(this, noteLayout, paymentLayout)
                    } else {
                        ViewStateUtils.enableViews(this)
                    }
                }
            }
        }
    }

    /**
     * Each picker result is pushed into its subject and sets the save flags. A missing or
     * unreadable extra counts as no result and leaves the state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // A new time may come with a new estimation. The estimation is accepted only if the booked
        // time passes getReservationTimeError for that trip type's preparation hours; otherwise
        // the dialog's action reopens the date picker and the previous estimation stays.
        if (requestCode == RequestCode.BOOKED_TIME.ordinal) {
            val timeResult: TripBookedTime? = try {
                data?.getParcelableExtra(AppConstants.resultKey)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (timeResult != null) {
                bookedTimeSubject.onNext(timeResult)
                val resultEstimation: TripEstimationResponse? = try {
                    data?.getParcelableExtra("estimation")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                resultEstimation?.let {
                    val error = getReservationTimeError(DateUtils.formatDate(bookedTimeSubject.value!!.bookedAt, DateUtils.DateFormats.isoDateTime), PolicyHelper.getReservationPrepareHours(resultEstimation.trip_type))
                    if (error != null) {
                        ConfirmDialog(context, null, error, {}, {
                            openDateTimePicker()
                        }, true).show()
                    } else {
                        estimationSubject.onNext(resultEstimation)
                        warnLateNightCharge()
                    }
                }


                updateFieldVisibility()

                rebookRequested = true
                resultPending = true
            }
        } else if (requestCode == RequestCode.ITINERARY.ordinal) {
            val locationsResult: ArrayList<LocationInfoModel>? = try {
                data?.getParcelableArrayListExtra("selectedLocations")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // A missing cross-border extra counts as false. A returned estimation goes through the
            // same reservation-time check used for the time picker.
            if (locationsResult != null) {
                val resultCrossBorder = try {
                    data?.getBooleanExtra("needCrossborder", false) ?: false
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }

                needCrossborderSubject.onNext(resultCrossBorder)
                itinerarySubject.onNext(locationsResult)

                val resultEstimation: TripEstimationResponse? = try {
                    data?.getParcelableExtra("estimation")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                resultEstimation?.let {
                    val error = getReservationTimeError(DateUtils.formatDate(bookedTimeSubject.value!!.bookedAt, DateUtils.DateFormats.isoDateTime), PolicyHelper.getReservationPrepareHours(resultEstimation.trip_type))
                    if (error != null) {
                        ConfirmDialog(context, null, error, {}, {
                            openDateTimePicker()
                        }, true).show()
                    } else {
                        estimationSubject.onNext(resultEstimation)
                        warnLateNightCharge()
                    }
                }

                updateFieldVisibility()

                rebookRequested = true
                resultPending = true
            }
        } else if (requestCode == RequestCode.CAR_TYPE.ordinal) {
            val carTypeResult: CarTypeModel? = try {
                data?.getParcelableExtra(AppConstants.carTypeKey)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // A car-type result may carry a new estimation, which is accepted without the
            // reservation-time check that the time and itinerary results run.
            if (carTypeResult != null) {
                carTypeSubject.onNext(carTypeResult)
                val resultEstimation: TripEstimationResponse? = try {
                    data?.getParcelableExtra("estimation")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                resultEstimation?.let {
                    estimationSubject.onNext(it)
                }

                updateFieldVisibility()

                rebookRequested = true
                resultPending = true
            }
        } else if (requestCode == RequestCode.PASSENGER_INFO.ordinal) {
            val paxResult: PassengerInfo? = try {
                data?.getParcelableExtra(AppConstants.resultKey)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Passenger and note results set resultPending but not rebookRequested, so an edit
            // limited to them is saved with updateTrip.
            if (paxResult != null) {
                passengerSubject.onNext(paxResult)

                updateFieldVisibility()

                resultPending = true
            }
        } else if (requestCode == RequestCode.NOTE.ordinal) {
            val noteResult: TripNote? = try {
                data?.getParcelableExtra(AppConstants.resultKey)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (noteResult != null) {
                noteSubject.onNext(noteResult)

                resultPending = true
            }
        } else if (requestCode == RequestCode.PAYMENT.ordinal) {
            val paymentResult: PaymentType? = try {
                data?.getParcelableExtra<TripPayment>(AppConstants.resultKey)?.paymentType
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // Backing out of the choice returns nothing and keeps the card chosen before.
            if (paymentResult != null) selectedCard = try {
                data?.getParcelableExtra("selectedCard")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // selectedCard is assigned above, before the type is emitted, so the payment
            // subscriber shows the new card.
            paymentResult?.let {
                paymentTypeSubject.onNext(it)
                updateFieldVisibility()
            }

        } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is inspected. The pay result string is compared with the success and
            // invalid status constants, and any other value counts as a cancelled payment.
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.extras?.getString(AppConstants.payResultKey)

                if (AppConstants.successStatus == result) {
                    showFinishDialog()
                } else if (AppConstants.invalidStatus == result) {
                    ConfirmDialog(context, null, getStringSafe(R.string.error_payment_fail), {}, {}, true).show()
                } else {
                    ConfirmDialog(context, null, getStringSafe(R.string.error_payment_canceled), {}, {}, true).show()
                }
            }
        }
    }

    /**
     * Warns only for managed service on SZHK_CROSS trips whose pickup hour, on the calendar from
     * getChineseCalendar, is 22, that is from 22:00 up to 22:59; a 23:00 pickup does not match.
     * One of the dialog's actions reopens the date picker.
     */
    private fun warnLateNightCharge() {
        val bookedTime = bookedTimeSubject.value
        val selectedEstimate = estimationSubject.value
        if (selectedEstimate != null && bookedTime != null) {
            val currentCalendar = CalendarProvider().getChineseCalendar()
            currentCalendar.time = bookedTime.bookedAt
            val pickHour = currentCalendar.get(Calendar.HOUR_OF_DAY)
            if (isManagedService() && selectedEstimate.trip_type == TRIP_TYPE.SZHK_CROSS
                    && pickHour >= 22 && pickHour < 23) {
                ConfirmDialog(context, null, getStringSafe(R.string.notice_extra_charge_time), {
                    openDateTimePicker()
                }, {}, false).show()
            }
        }
    }

    /**
     * Needs both a booked time and an itinerary; without either, nothing is requested and
     * onSuccess never runs. On a response, the estimation is emitted (which re-validates the car
     * type), the cascade is re-run, and then onSuccess runs.
     */
    private fun fetchEstimation(onSuccess: () -> Unit) {
        val bookedTime = bookedTimeSubject.value
        if (bookedTime != null) {
            val itineraries = itinerarySubject.value
            if (itineraries != null) {
                val needCrossborderVal = needCrossborderSubject.value
                estimateTrip(bookedTime, itineraries, needCrossborderVal, hasOrderHours) { response ->
                    estimationSubject.onNext(response)
                    updateFieldVisibility()
                    onSuccess()
                }
            }
        }
    }

    /**
     * Returns without a message when time, itinerary, passenger or car type is missing. Estimation
     * and note may be null and are passed as they are, and customer_requests falls back to an
     * empty array.
     */
    private fun createOrUpdateTrip() {
        val bookedTime = bookedTimeSubject.value ?: return
        val itineraries = itinerarySubject.value ?: return
        val member = passengerSubject.value ?: return
        val carType = carTypeSubject.value ?: return
        val crossBorder = needCrossborderSubject.value
        val estimation = estimationSubject.value
        val note = noteSubject.value

        val bookedAtStr = DateUtils.formatDateDefault(bookedTime.bookedAt)!!
        val carTypeNum = carType.type

        val params = TripCreationParam(
                estimation,
                bookedAtStr,
                itineraries.toTypedArray(),
                member,
                carTypeNum
        )

        // need_crossborder is set only for hourly orders; for other trips this method leaves it
        // unset.
        if (hasOrderHours) {
            params.order_hours = bookedTime.duration
            params.need_crossborder = crossBorder
        }

        params.note = note?.note
        params.customer_requests = note?.customer_requests ?: arrayOf()

        showProgress()
        // New bookings call createTrip. Edits call cancelAndRebookTrip when the time, itinerary or
        // car type changed, and updateTrip otherwise.
        val call = if (editingTrip == null) {
            ApiClient.instance.authApi.createTrip(params)
        } else {
            val tripId = editingTrip?.id ?: return
            if (rebookRequested) {
                ApiClient.instance.authApi.cancelAndRebookTrip(tripId, params)
            } else {
                ApiClient.instance.authApi.updateTrip(tripId, params)
            }
        }

        call.enqueue(object: Callback<TripModel> {
            override fun onResponse(call: Call<TripModel>?, response: Response<TripModel>?) {
                // A successful save marks that a reservation exists and replaces editingTrip with
                // the returned trip, so payOrFinish decides on payment from the server's status.
                if (response != null && response.isSuccessful) {
                    AppPreferences.setBoolean(PrefKey.reservationExist, true)
                    editingTrip = response.body()
                    payOrFinish()
                } else {
                    hideProgress()
                }
            }

            override fun onFailure(call: Call<TripModel>?, t: Throwable?) {
                t?.printStackTrace()
                hideProgress()
            }
        })
    }

    /**
     * Employee sessions with a NEED_PAY trip pay here; every other case shows the finish dialog. A
     * NEED_PAY trip without an id is saved first, and a successful save calls back into this
     * method.
     */
    private fun payOrFinish() {
        if (isEmployeeSession && editingTrip?.status == TRIP_STATUS.NEED_PAY) {
            if (editingTrip?.id == null) {
                createOrUpdateTrip()
            } else {
                if (paymentTypeSubject.value == PaymentType.SELECT) {
                    Toast.makeText(context, getStringSafe(R.string.error_need_select_pay), Toast.LENGTH_LONG).show()
                    hideProgress()
                } else {
                    val params = PayParam()

                    // Maps the chosen PaymentType to the API's type constant. For credit card, the
                    // selected card's id is sent as well.
                    params.type = when (paymentTypeSubject.value) {
                        PaymentType.CASH -> AppConstants.cashType
                        PaymentType.WX -> AppConstants.wechatType
                        PaymentType.ALIPAY -> AppConstants.alipayType
                        PaymentType.CREDITCARD -> AppConstants.creditCardType
                        PaymentType.UNIONPAY -> AppConstants.unionPayType
                        else -> ""
                    }

                    if (paymentTypeSubject.value == PaymentType.CREDITCARD) {
                        params.payment_method_id = selectedCard?.id
                    }

                    val api = ApiClient.instance.authApi
                    val call = api.tripsPay(editingTrip?.id!!, params)

                    showProgress()
                    call.enqueue(object : Callback<PaymentModel> {
                        override fun onResponse(call: Call<PaymentModel>?, response: Response<PaymentModel>?) {
                            hideProgress()
                            if (response != null) {
                                if (!response.isSuccessful) {
                                    // On a failed payment, the error body is parsed as JSON for
                                    // getPaymentErrorMessage, the message is shown, and the
                                    // confirm button is re-enabled for another try.
                                    val msgORhtmlString = response.errorBody().string()
                                    // A body that is not JSON (an HTML page, or none) gets the
                                    // app's own message.
                                    val jsonResult = try { JSONObject(msgORhtmlString) } catch (e: JSONException) { JSONObject() }
                                    val htmlString = getPaymentErrorMessage(jsonResult, true)
                                    ConfirmDialog(context, null, htmlString, {}, {}, true).show()

                                    confirmBtn.setViewAlphaOn(1.0f)
                                } else {
                                    val paymentModel = response.body()
                                    try {
                                        // Alipay, UnionPay and WeChat payments carry a charge in
                                        // raw_response, which is handed to Ping++'s
                                        // PaymentActivity; its result comes back through
                                        // REQUEST_CODE_PAYMENT in onActivityResult. Other methods
                                        // go straight to the finish dialog.
                                        if (arrayOf(AppConstants.alipayType, AppConstants.unionPayType, AppConstants.wechatType).contains(paymentModel.method)) {
                                            var charge: String? = null
                                            try {
                                                charge = paymentModel.raw_response
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            val intent = Intent(context, PaymentActivity::class.java)
                                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge)
                                            startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT)
                                        } else {
                                            showFinishDialog()
                                        }
                                    } catch (e: Exception) {
                                        Crashlytics.logException(e)
                                        e.printStackTrace()
                                        confirmBtn.setViewAlphaOn(1.0f)
                                    }
                                }
                            }
                        }

                        // A network failure re-enables the button and shows a no-connection toast.
                        override fun onFailure(call: Call<PaymentModel>?, t: Throwable?) {
                            hideProgress()
                            t?.printStackTrace()

                            confirmBtn.setViewAlphaOn(1.0f)

                            Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
                        }

                    })
                }
            }
        } else {
            showFinishDialog()
        }
    }

    /**
     * Editing shows the updated text and other flows show the finished text. The dialog's second
     * action runs launchTripsAction.
     */
    private fun showFinishDialog() {
        val finishAction = { launchTripsAction() }
        val content: String = if (fromType == "editTrip") {
            getStringSafe(R.string.txt_reservation_updated)
        } else {
            getStringSafe(R.string.txt_reservation_finished)
        }

        ConfirmDialog(context, null, content, {}, { finishAction() }, true).show()
    }

    /**
     * Leaves without asking only while both time and itinerary are empty. Otherwise, the confirm
     * action sets the inherited backPressArmed flag before the default back handling runs.
     */
    override fun onBackPressed() {
        if (bookedTimeSubject.value == null && itinerarySubject.value == null) {
            super.onBackPressed()
        } else {
            ConfirmDialog(context, getStringSafe(R.string.notice), getStringSafe(R.string.confirm_leave_page), {}, {
                backPressArmed = true
                super.onBackPressed()
            }).show()
        }
    }

    /**
     * Request codes are the enum ordinals, 0 to 5 in declaration order. Reordering or inserting
     * entries changes the numbers that onActivityResult matches picker results against.
     */
    private enum class RequestCode {
        BOOKED_TIME, ITINERARY, PASSENGER_INFO,
        CAR_TYPE, NOTE, PAYMENT
    }

}
