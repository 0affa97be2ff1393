/*
 * Lets the user pick one car type for a new trip and returns it to the caller. onCreate reads the
 * fare list and trip type from the intent, then finds the matching TripType from PolicyHelper and
 * builds one radio-style row per car type into carTypeList. The selectedCarType field is shared by
 * the row builder, the row click handlers and the confirm button: the first row added starts out
 * selected, and a click clears every row before checking the new one. Confirm only returns a
 * result once a car type is selected.
 */
package com.prisania.easiwaycorp.android.Views

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.prisania.easiway.ewsharedlibrary.Models.CARTYPE
import com.prisania.easiway.ewsharedlibrary.Models.CarTypeModel
import com.prisania.easiway.ewsharedlibrary.Models.Responses.CarTypeFare
import com.prisania.easiway.ewsharedlibrary.Models.TripType
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.PolicyHelper
import com.prisania.easiwaycorp.android.AppConfig
import config.Country
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.CustomViews.NewCarTypeRadioButtonLayout
import kotlinx.android.synthetic.main.activity_new_trip_cartype.*

class NewTripCarTypeActivity : BaseActivity() {

    private var selectedCarType: CarTypeModel? = null
    private var allFares: ArrayList<CarTypeFare>? = null
    // Stays null when the intent has no extras; when extras exist but lack the key, getInt yields
    // 0. Either way, a value that matches no TripType leaves the list empty.
    private var tripType: Int? = null
    private val tripTypes = PolicyHelper.getTripTypes()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_trip_cartype)

        allFares = intent?.getParcelableArrayListExtra("all_fare")
        tripType = intent?.extras?.getInt("trip_type")

        setupNavBar()
        setupConfirmButton()

        // Only the first TripType whose type equals tripType is shown, so duplicate entries later
        // in the list are ignored.
        tripTypes?.let {
            for (type in it) {
                if (tripType == type.type) {
                    showCarTypesFor(type)
                    break
                }
            }
        } ?: run {
            Crashlytics.log("NewTripCarTypeActivity:onCreate:tripTypes is null")
        }
    }

    private fun setupNavBar() {
        setNavBarTitleRes(R.string.title_cartype)
        setNavBarLeftButton(DisplayState.HIDE)
        setNavBarRightButton(DisplayState.SHOW)
        setNavBarTextButtons(DisplayState.HIDE)
        setNavBarRightIcon(R.drawable.btn_close_n)
    }

    override fun onNavBarLeftBtnPressed(view: View?) {}

    override fun onBackPressed() {
        super.onBackPressed()
        applyDownTransition()
    }

    override fun onNavBarRightBtnPressed(v: View?) {
        onBackPressed()
    }

    private fun setupConfirmButton() {
        confirmBtn.setOnClickListener {
            if (selectedCarType != null) {
                // The chosen model goes back on the same intent that launched this screen, so the
                // caller's original extras come back with it.
                intent.putExtra(AppConstants.carTypeKey, selectedCarType)
                setResult(RESULT_OK, intent)
                finish()
                applyDownTransition()
            }
        }
    }

    private fun showCarTypesFor(tripType: TripType) {
        val cars = PolicyHelper.getCarTypes(tripType)
        var isFirstItem = true
        // Clearing first keeps carTypeList holding only NewCarTypeRadioButtonLayout rows, which
        // clearCarTypeSelection relies on when it casts each child.
        carTypeList.removeAllViews()

        // With fare estimation, a car type that has no fare with the same car_type is skipped. For
        // example, with cars [SEDAN, VAN] and a fare only for VAN, just VAN is shown, and it is
        // preselected because isFirstItem is still true.
        if (hasFareEstimation()) {
            for (car in cars) {
                val fare = allFares?.firstOrNull { it.car_type == car.type }
                if (fare != null) {
                    addCarTypeView(car, fare, isFirstItem)
                    isFirstItem = false
                }
            }
        } else {
            for (car in cars) {
                addCarTypeView(car, null, isFirstItem)
                isFirstItem = false
            }
        }
    }

    private fun addCarTypeView(carType: CarTypeModel, fare: CarTypeFare?, checked: Boolean) {
        with(NewCarTypeRadioButtonLayout(context)) {
            // Only the first row added sets selectedCarType here, so the screen opens with a valid
            // default whenever at least one row exists.
            if (checked) {
                isChecked = true
                selectedCarType = carType
            }
            isClickable = true
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.carTypeTv).text = getCarTypeName(carType, carType, context)
            findViewById<TextView>(R.id.carTypeModelTv).text = getCarTypeModels(carType, carType)

            // Until the remote image loads, or if it fails, the placeholder from getCarTypeIcon is
            // shown.
            Glide.with(context)
                .load(carType.getImageWithBaseUrl(ApiClient.baseUrl))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(getCarTypeIcon(carType.type, carType.models))
                .fitCenter()
                .into(findViewById<ImageView>(R.id.carTypeImage))

            val price = if (fare != null) formatAmountWithCurrency(context, fare.price, fare.currency) else AppConstants.emptyString
            // The label is the formatted price, followed by the deposit string in parentheses when
            // the car type needs a deposit. With no fare and a deposit, only the leading space and
            // the parenthesised part remain.
            val carTypePrice: String = "$price${if (carType.deposit) " (" + getStringSafe(R.string.deposit) + ")" else ""}"

            findViewById<TextView>(R.id.carTypeFare).text = carTypePrice

            if (carType.deposit) {
                showView(findViewById(R.id.depositTV))
                if (AppConfig.country == Country.Prisania) {
                    findViewById<TextView>(R.id.depositTV).text = getStringSafe(R.string.txt_deposit_notice)
                } else {
                    findViewById<TextView>(R.id.depositTV).text = getStringSafe(R.string.txt_deposit_notice)
                }
            } else {
                hideView(findViewById(R.id.depositTV))
            }

            findViewById<TextView>(R.id.maxPax).text = this@NewTripCarTypeActivity.resources.getString(R.string.format_vehicle_capacity, carType.max_passengers.toString())
            findViewById<TextView>(R.id.minLug).text = this@NewTripCarTypeActivity.resources.getString(R.string.format_baggage_capacity, carType.max_baggages.toString())

            // Unchecking all rows before checking this one keeps at most one row checked at a
            // time.
            setOnClickListener {
                clearCarTypeSelection()
                selectedCarType = carType
                isChecked = true
            }

            carTypeList.addView(this)
        }
    }

    // Falls back to a plain white drawable for a null code, an unknown code, or a black sedan
    // whose models text matches neither checked name.
    private fun getCarTypeIcon(carTypeCode: Int?, models: String?): Drawable {
        if (carTypeCode == null) return resources.getDrawable(R.color.white)
        return resources.getDrawable(when (carTypeCode) {
            CARTYPE.VAN, CARTYPE.CROSSBORDER_VAN -> R.drawable.img_van
            CARTYPE.SEDAN, CARTYPE.CROSSBORDER_SEDAN -> R.drawable.img_sedan
            CARTYPE.BUS -> R.drawable.img_bus
            CARTYPE.MINIBUS -> R.drawable.img_minibus
            CARTYPE.BLACK_SEDAN -> {
                // icon depends on the model name
                if (models == null) return resources.getDrawable(R.color.white)
                if (models.contains("A6")) R.drawable.img_black_a_6
                else if (models.contains("Tesla")) R.drawable.img_black_tesla
                else R.color.white
            }
            else -> R.color.white
        })
    }

    private fun clearCarTypeSelection() {
        for (i in 0 until carTypeList.childCount) {
            val carTypeView = carTypeList.getChildAt(i) as NewCarTypeRadioButtonLayout
            carTypeView.isChecked = false
        }
    }
}
