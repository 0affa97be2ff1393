/*
 * A parcelable trip record holding booking, timing, payment, fee, coordinate and nested-model
 * fields, plus helpers that turn them into display text or classifications. Parceling is delegated
 * to the generated PaperParcelTripModel, and CREATOR must stay a @JvmField so Android can find it.
 * Currency text comes from the CurrencyFormatter methods the class inherits, and date strings are
 * parsed or reformatted by DateUtils. getTrip_type reads fromLocation and toLocation, while
 * checkMapAvailable reads LocationInfos, so the two can disagree if only one is filled.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.CurrencyFormatter
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils

import paperparcel.PaperParcel

/**
 * 共用的行程資料模型
 */
@PaperParcel
class TripModel() : Parcelable, CurrencyFormatter {

    var id: String? = null
    var order_number: String? = null

    var trips: Int = 0
    var trips_count: Int = 0
    var type: Int = 0
    var member_count: Int = 1
    var status: Int = 0
    var cancellable: Boolean = false
    var rated: Boolean = false
    var booked_at: String? = null
    var pickup_at: String? = null
    var started_at: String? = null
    var finished_at: String? = null
    var currency: String? = null
    var pay_currency: String = ""
    var summary_currency: String? = null
    var expense: Double = 0.0
    var income : Double = 0.0
    var approved : Int = 0
    var visa: Int = 0

    var car_type: Int = -1
    var flight_number: String? = null
    var customer_name: String? = null
    var customer_phone: String? = null
    var customer_requests: Array<Int?>? = null
    /**
     * The getter turns a stored null into an empty string, so callers never read null even though
     * null can be assigned.
     */
    var note: String? = null
        get() = field ?: ""

    var payment_method: String? = null
    var pay_amount: Double? = null
    var pay_discount: Double? = null
    var payable: Double? = null

    var receivable: Double? = null
    var driver_received_price: Double? = null
    var received_from_price: Double? = null

    var start_latitude: Double = 0.0
    var start_longitude: Double = 0.0

    var pickup_latitude: Double = 0.0
    var pickup_longitude: Double = 0.0
    var finish_latitude: Double = 0.0
    var finish_longitude: Double = 0.0

    var driver_will_collect: Boolean = false
    var driver_checked: Boolean = false
    var has_child: Boolean = false

    var driver_base_commission: Double? = null
    var overtime_fee: Double? = null
    var overtime_fee_commission: Double? = null
    var other_fee: Double? = null
    var other_fee_commission: Double? = null
    var waiting_fee: Double? = null
    var waiting_fee_commission: Double? = null
    var multiple_stop_fee_commission: Double? = null
    var multiple_stop_fee: Double? = null

    //一般費用
    var pocket: Boolean = false
    var pocketTotal: String? = null
    var order_hours: Int = 0
    var parking_fee: Double? = null
    var toll_fee: Double? = null
    var oil_fee: Double? = null
    var cleaning_fee: Double? = null
    var other_expense: Double? = null

    var Company : CompanyModel? = null
    var User : UserModel? = null
    var Driver : DriverModel? = null
    var Van : VanModel? = null
    var LocationInfos: Array<LocationInfoModel>? = null
    var PickupWarning:PickupWarningModel? = null
    var Payments: Array<PaymentModel>? = null
    var records : Array<AccountingModel>? = null
    var RefundLogs: Array<RefundLogModel>? = null
    var additional_fee: Array<AdditionalModel>? = null
    var partnerEntity : PartnerEntityModel? = null
    var reimburse_status: Int = 0
    var FapiaoRequest: FapiaoModel? = null
    var webtool: Boolean = false

    /**
     * getTrip_type reads these two, not LocationInfos.
     */
    var fromLocation: LocationInfoModel? = null
    var toLocation: LocationInfoModel? = null

    var _model_name: String? = null
    var isChange = false


    var parent_id: Int? = null
    var index: Int = 1  //預設第一趟
    var editable: Boolean = true
    var date: String = ""

    fun fareText(): String? {
        // A missing pay_amount is formatted as 0.0 in pay_currency by the inherited two-argument
        // fareText.
        return fareText(pay_amount ?: 0.0, pay_currency)
    }

    /**
     * Produces the symbol, a space, then the amount; when driver_received_price is null the result
     * ends in that space with no number.
     */
    fun driverReceivedPriceCurrencyString() = toCurrencySymbol(pay_currency) + " " + (driver_received_price?.let { toPrettyString(it) } ?: "")

    fun getBooked_at(format: String): String {
        // Yields an empty string when booked_at is null; otherwise DateUtils.reformatDate converts
        // it to the given format.
        return booked_at?.let {
            DateUtils.reformatDate(it, format)
        } ?: ""
    }

    fun getTrip_type(): Int {
        // Defaults to SZ_LOCAL, which is also returned when either location or its city is null.
        var ret_type = TRIP_TYPE.SZ_LOCAL
        // guard to get both locations
        val fromCity = fromLocation?.city ?: return ret_type
        val toCity = toLocation?.city ?: return ret_type

        // Cities are matched by substring, so a name such as 深圳市 counts as 深圳; the first branch
        // that matches wins.
        if (fromCity.contains("深圳") && toCity.contains("深圳")) {
            ret_type = TRIP_TYPE.SZ_LOCAL
        }
        else if (fromCity.contains("香港") && toCity.contains("香港")) {
            ret_type = TRIP_TYPE.HK_LOCAL
        }
        else if (fromCity.contains("香港") && toCity.contains("深圳")) {
            ret_type = TRIP_TYPE.SZHK_CROSS
        }
        else if (fromCity.contains("深圳") && toCity.contains("香港")) {
            ret_type = TRIP_TYPE.SZHK_CROSS
        }
        else {
            // Every other pair, including cities that match neither name, is classed as
            // SZHK_CROSS.
            ret_type = TRIP_TYPE.SZHK_CROSS
        }

        return ret_type
    }

    fun drivingTimeText(): String  {
        // guard to get both times
        val _start = started_at ?: return  ""
        val _finish = finished_at ?: return  ""

        // If either timestamp fails to parse, the method returns an empty string.
        val diff = (DateUtils.parseDate(_finish)?.time ?: return "") - (DateUtils.parseDate(_start)?.time ?: return "")

        // A finish earlier than the start gives an empty string rather than a negative time.
        if (diff < 0) return ""

        // Hours wrap at 24, so a 25h 2m 3s trip (90,123,000 ms) shows as 01:02:03.
        val time_hour = diff / (1000 * 60 * 60) % 24
        val time_minute = diff / (1000 * 60) % 60
        val time_second = diff / (1000) % 60

        return String.format("%02d:%02d:%02d", time_hour, time_minute, time_second)
    }

    fun checkMapAvailable(): Boolean {
        var can_draw_map = false
		// True only when LocationInfos is non-null, non-empty and no point sits at exactly (0.0,
		// 0.0); a point with only one zero coordinate still passes.
		LocationInfos?.let { locationInfos ->
            var has_zero_location = false
            locationInfos.forEach {
                if (it.latitude == 0.0 && it.longitude == 0.0) {
                    has_zero_location = true
                }
            }
            can_draw_map = locationInfos.isNotEmpty() && !has_zero_location
        }

        return can_draw_map
    }

    fun isTrip(): Boolean {
        return _model_name == "Trip"
    }

    fun isDrivingRecord(): Boolean {
        return _model_name == "DrivingRecord"
    }

    fun getModelName(): String {
        // A null or unrecognised _model_name falls back to "trips", the same as "Trip".
        return when (_model_name) {
            "Trip" -> {
                "trips"
            }
            "DrivingRecord" -> {
                "driving_records"
            }

            else -> {
                "trips"
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTripModel.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelTripModel.CREATOR

        const val TRIPPAYMENTL_CASH = "cash"
        const val TRIPPAYMENTL_ALIPAY = "alipay"
        const val TRIPPAYMENTL_CREDITCARD = "creditcard"

    }
}
