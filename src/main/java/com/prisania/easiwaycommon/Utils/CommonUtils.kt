/*
 * Gathers view, formatting and lookup helpers behind one interface, so any implementer gets them
 * as default members. Each default member forwards to a function in the nested defaults object and
 * passes itself as the first argument. Many members are aliases that end in the same forwarding
 * call. The price builders call back through that argument, so if an implementer overrides number
 * or currency formatting, price text changes too. Some helpers read stored preferences (payment
 * methods, location, user name and email), and one writes the user agent there.
 */
package com.prisania.easiwaycommon.Utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import com.baidu.mapapi.model.LatLng
import com.prisania.easiway.ewsharedlibrary.Models.AUTHORITY
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_STATUS
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.easixing.ytcorp.android.R
import com.google.gson.Gson

import io.card.payment.CardType

import java.text.DateFormatSymbols
import java.text.DecimalFormat

interface CommonUtils {
    fun formatNumber(value: Double): String = CommonUtilsDefaults.formatNumber(this, value)
    fun formatCurrency(mContext: Context, currency: String?): String = CommonUtilsDefaults.formatCurrency(this, mContext, currency)
    fun enableView(view: View?, alpha: Float? = null) = CommonUtilsDefaults.enableView(this, view, alpha)
    fun enableViews(views: Array<View?>, alpha: Float? = null) = CommonUtilsDefaults.enableViews(this, views, alpha)
    fun disableViews(views: Array<View?>, alpha: Float? = null) = CommonUtilsDefaults.disableViews(this, views, alpha)

    // Implementers call the helpers below unqualified, both as plain members and, for some, on a
    // receiver (view.hideView()). The receiver forms forward to the member forms. Where both forms
    // would get the same JVM signature, the receiver form gets its own JVM name.
    fun hideView(view: View?) = CommonUtilsDefaults.hideView(this, view)
    fun showView(view: View?) = CommonUtilsDefaults.showView(this, view)
    /**
     * The aliases from here to showAll all end in hideView, showView or their vararg forms.
     * Changing those defaults changes every alias.
     */
    fun hide(view: View?) = hideView(view)
    fun show(view: View?) = showView(view)
    fun hideViewsVarargs(vararg views: View?) = CommonUtilsDefaults.hideViewsVarargs(this, *views)
    fun showViewsVarargs(vararg views: View?) = CommonUtilsDefaults.showViewsVarargs(this, *views)
    fun hideViews(vararg views: View?) = hideViewsVarargs(*views)
    fun showViews(vararg views: View?) = showViewsVarargs(*views)
    fun hideAll(vararg views: View?) = hideViewsVarargs(*views)
    fun showAll(vararg views: View?) = showViewsVarargs(*views)
    fun disableView(view: View?, alpha: Float? = null) = CommonUtilsDefaults.disableView(this, view, alpha)
    /**
     * Spreads the varargs into an array and uses the array overload with its default null alpha.
     * The views are disabled but keep their opacity.
     */
    fun disableViews(vararg views: View?) = disableViews(arrayOf(*views))
    /**
     * These also change the enabled flag, not only the alpha: setViewAlphaOn enables the view and
     * setViewAlphaOff disables it, each with the given alpha.
     */
    fun setViewAlphaOn(view: View?, alpha: Float) = enableView(view, alpha)
    fun setViewAlphaOff(view: View?, alpha: Float) = disableView(view, alpha)
    fun dpToPx(context: Context, dp: Number): Int = CommonUtilsDefaults.dpToPx(this, context, dp)
    fun toPixels(context: Context, dp: Number): Int = dpToPx(context, dp)
    // No context here: the display's own metrics give the density.
    fun dpToPxInt(dp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().getDisplayMetrics()).toInt()
    /**
     * Null or blank input returns false before the platform email pattern is tried.
     */
    fun isValidEmail(email: CharSequence?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    fun getPositionTitle(authority: Int?): Int = CommonUtilsDefaults.getPositionTitle(this, authority)
    fun formatPrice(mContext: Context, value: Double?, currency: String?): String = CommonUtilsDefaults.formatPrice(this, mContext, value, currency)
    fun getTripStatusTextId(status: Int?): Int = CommonUtilsDefaults.getTripStatusTextId(this, status)
    fun getTripStatusColor(status: Int?): Int = CommonUtilsDefaults.getTripStatusColor(this, status)
    /**
     * Reimbursement status reuses the approval history texts and approval colours. Statuses 0, 1
     * and 2 each get their own entry, and any other value gets the fallback.
     */
    fun getReimburseStatusTextRes(status: Int?): Int = CommonUtilsDefaults.getApprovalHistoryText(this, status)
    fun getReimburseStatusColor(status: Int?): Int = CommonUtilsDefaults.getApprovalColor(this, status)
    fun getMonthName(month: Int?): String = CommonUtilsDefaults.getMonthName(this, month)
    fun formatMonth(month: Int?): String = getMonthName(month)

    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("hideViewExt")
    fun View.hideView() = this@CommonUtils.hideView(this)
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("showViewExt")
    fun View.showView() = this@CommonUtils.showView(this)
    /**
     * The receiver joins the list as its first element, so view.showViews(a, b) shows the
     * receiver, a and b. The disableViews extension below works the same way and keeps each view's
     * alpha.
     */
    fun View.showViews(vararg views: View?) = this@CommonUtils.showViews(this, *views)
    fun View.disableViews(vararg views: View?) = this@CommonUtils.disableViews(this, *views)
    fun View.enableView(alpha: Float) = this@CommonUtils.enableView(this, alpha)
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setViewAlphaOnExt")
    fun View.setViewAlphaOn(alpha: Float) = this@CommonUtils.setViewAlphaOn(this, alpha)
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("setViewAlphaOffExt")
    fun View.setViewAlphaOff(alpha: Float) = this@CommonUtils.setViewAlphaOff(this, alpha)
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("dpToPxIntExt")
    fun Int.dpToPxInt(): Int = this@CommonUtils.dpToPxInt(this)
    fun Int.getPositionTitle(): Int = this@CommonUtils.getPositionTitle(this)
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("isValidEmailExt")
    fun CharSequence?.isValidEmail(): Boolean = this@CommonUtils.isValidEmail(this)
    fun TripModel.formatTripPrice(mContext: Context): String = CommonUtilsDefaults.formatTripPrice(this@CommonUtils, this, mContext)
    fun ImageView.setPaymentMethodIcon(context: Context, paymentMethod: PaymentMethodModel) = CommonUtilsDefaults.showCardIcon(this@CommonUtils, this, context, paymentMethod)
    /**
     * Both aliases set the same icon as setPaymentMethodIcon.
     */
    fun ImageView.loadCardIcon(context: Context, paymentMethod: PaymentMethodModel) = setPaymentMethodIcon(context, paymentMethod)
    fun ImageView.setCardTypeIcon(context: Context, paymentMethod: PaymentMethodModel) = setPaymentMethodIcon(context, paymentMethod)

    /**
     * Every function takes the implementer as its first argument. Only formatPrice and
     * formatTripPrice call back through it, so only they pick up an overridden formatNumber or
     * formatCurrency.
     */
    object CommonUtilsDefaults {

        // Scales by the density of the given context's resources and then truncates. At density
        // 2.0, 1.5 dp gives 3 and 1.3 dp gives 2, since 2.6 is cut down.
        fun dpToPx(impl: CommonUtils, context: Context, dp: Number): Int =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.getResources().getDisplayMetrics()).toInt()

        // Uses GONE rather than INVISIBLE, so the view also stops taking space in its layout. A
        // null view is skipped.
        fun hideView(impl: CommonUtils, view: View?) {
            view?.setVisibility(View.GONE)
        }

        // The array and vararg forms loop the same way and skip null entries. An empty list does
        // nothing.
        fun hideViews(impl: CommonUtils, views: Array<View?>) {
            views.forEach { it?.setVisibility(View.GONE) }
        }

        fun hideViewsVarargs(impl: CommonUtils, vararg views: View?) {
            views.forEach { it?.setVisibility(View.GONE) }
        }

        fun showView(impl: CommonUtils, view: View?) {
            view?.setVisibility(View.VISIBLE)
        }

        fun showViews(impl: CommonUtils, views: Array<View?>) {
            views.forEach { it?.setVisibility(View.VISIBLE) }
        }

        fun showViewsVarargs(impl: CommonUtils, vararg views: View?) {
            views.forEach { it?.setVisibility(View.VISIBLE) }
        }

        // A null alpha leaves the current opacity untouched; only the enabled flag changes. The
        // same holds for the other enable and disable functions below.
        fun enableView(impl: CommonUtils, view: View?, alpha: Float?) {
            view?.isEnabled = true
            if (alpha != null) {
                view?.alpha = alpha
            }
        }

        fun enableViews(impl: CommonUtils, views: Array<View?>, alpha: Float?) {
            views.forEach {
                it?.isEnabled = true
                if (alpha != null) {
                    it?.alpha = alpha
                }
            }
        }

        fun disableView(impl: CommonUtils, view: View?, alpha: Float?) {
            view?.isEnabled = false
            if (alpha != null) {
                view?.alpha = alpha
            }
        }

        fun disableViews(impl: CommonUtils, views: Array<View?>, alpha: Float?) {
            views.forEach {
                it?.isEnabled = false
                if (alpha != null) {
                    it?.alpha = alpha
                }
            }
        }

        // Compares the value with its Int truncation to choose a pattern. 1234.567 has a fraction
        // and gives "1,234.57", while 1234.0 gives "1,234". A tiny fraction such as 2.001 still
        // takes the first pattern but prints "2", because the pattern drops trailing zeros.
        fun formatNumber(impl: CommonUtils, value: Double): String =
                if (value - value.toInt() > 0) {
                    DecimalFormat("###,###.##").format(value)
                } else {
                    DecimalFormat("###,###").format(value)
                }

        // The first matching branch wins, so the literal codes are checked before the TRIP_STATUS
        // collections and ranges. A code found in none of them gets R.string.empty.
        fun getTripStatusTextId(impl: CommonUtils, status: Int?): Int {
            return when (status) {
                0 -> R.string.status_need_pay
                10 -> R.string.status_paying
                20 -> R.string.status_holding
                25 -> R.string.status_confirmed
                30 -> R.string.status_assigned
                40 -> R.string.status_pickup
                50 -> R.string.status_riding
                60 -> R.string.status_arrived
                900 -> R.string.status_pay_failed
                in TRIP_STATUS.REFUNDABLE_CANCELS -> R.string.status_canceled
                in TRIP_STATUS.NOREFUND_CANCELS -> R.string.status_cancelled_norefund
                400 -> R.string.status_expired
                410 -> R.string.status_expired_norefund
                in TRIP_STATUS.RANGE_EXPIRED -> R.string.status_expired
                in TRIP_STATUS.RANGE_CANCELED -> R.string.status_canceled
                in TRIP_STATUS.RANGE_ERROR -> R.string.error
                else -> R.string.empty
            }
        }

        // Maps 0 to 25 to squash, 30 to 60 to greenish teal, and the TRIP_STATUS expired,
        // cancelled and error ranges to coral. Any status outside these, such as 27, falls back to
        // squash.
        fun getTripStatusColor(impl: CommonUtils, status: Int?): Int {
            return when (status) {
                in (0..25) -> R.color.squash
                in (30..60) -> R.color.greenish_teal
                in TRIP_STATUS.RANGE_EXPIRED -> R.color.coral
                in TRIP_STATUS.RANGE_CANCELED -> R.color.coral
                in TRIP_STATUS.RANGE_ERROR -> R.color.coral
                else -> R.color.squash
            }
        }

        // Maps 0, 1 and 2 to the pending, approved and unapproved texts. Any other value, null
        // included, gets R.string.empty.
        fun getPaymentStatusText(impl: CommonUtils, status: Int?): Int =
                when (status) {
                    0 -> R.string.status_pending
                    1 -> R.string.status_approved
                    2 -> R.string.status_unapproved
                    else -> R.string.empty
                }

        fun getApprovalHistoryText(impl: CommonUtils, status: Int?): Int =
                when (status) {
                    0 -> R.string.status_pending_history
                    1 -> R.string.status_approved_history
                    2 -> R.string.status_unapproved_history
                    else -> R.string.empty
                }

        // Starts from the employee title and replaces it only when the authority falls in one of
        // three half-open bands between consecutive AUTHORITY values. An authority outside every
        // band keeps the employee title.
        fun getPositionTitle(impl: CommonUtils, authority: Int?): Int {
            var title = R.string.position_employee
            when (authority) {
                in AUTHORITY.ADMIN.intVal until AUTHORITY.REIMBURSE_MANAGER.intVal -> title =  R.string.position_admin
                in AUTHORITY.REIMBURSE_MANAGER.intVal until AUTHORITY.SECRETARY.intVal -> title =  R.string.position_manager
                in AUTHORITY.SECRETARY.intVal until AUTHORITY.EMPLOYEE.intVal -> title =  R.string.position_secretary
            }
            return title
        }

        // Status 1 gives greenish teal and 2 gives coral. Every other value, null included, keeps
        // squash.
        fun getApprovalColor(impl: CommonUtils, status: Int?): Int {
            var color = R.color.squash
            when (status) {
                1 -> color = R.color.greenish_teal
                2 -> color = R.color.coral
            }
            return color
        }

        // Joins the three parts with "/" and stores the result under PrefKey.userAgent. If
        // building the string throws, null is stored instead.
        fun updateUserAgent(impl: CommonUtils) {
            val userAgent: String? = try {
                arrayOf<String>(
                        "com.example.corpapp.android",
                        "2.1.10",
                        System.getProperty("http.agent")
                ).joinToString("/")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            AppPreferences.setString(PrefKey.userAgent, userAgent)
        }

        // Parses the stored JSON into an array. Any parse exception is printed and null is
        // returned, so callers must handle null.
        fun loadPaymentMethods(impl: CommonUtils): Array<PaymentMethodModel>? {
            var myPaymentMethods: Array<PaymentMethodModel>? = null
            try {
                myPaymentMethods = Gson().fromJson(AppPreferences.getString(PrefKey.myPaymentMethods), Array<PaymentMethodModel>::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return myPaymentMethods
        }

        // The month is 1-based: 3 reads index 2 of the default locale's month names. Null gives
        // AppConstants.emptyString.
        fun getMonthName(impl: CommonUtils, month: Int?): String =
                if (month != null) DateFormatSymbols().getMonths()[month - 1] else AppConstants.emptyString

        // Three card type strings get bundled drawables. Any other string is resolved through
        // card.io's CardType, and that type's own bitmap is shown.
        fun showCardIcon(impl: CommonUtils, imageView: ImageView, context: Context, paymentMethod: PaymentMethodModel) {
            when (paymentMethod.getTransformedCardType()) {
                "Visa" -> imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_visa))
                "MasterCard" -> imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_mastercard))
                "AmEx" -> imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_american_express))
                else -> imageView.setImageBitmap(CardType.fromString(paymentMethod.getTransformedCardType()).imageBitmap(context))
            }
        }

        // The result always begins with the separator so it can follow an amount directly. RMB and
        // CNY share one label, and case is ignored. Unknown codes are appended upper-cased; a
        // missing one adds nothing.
        fun formatCurrency(impl: CommonUtils, mContext: Context, currency: String?): String {
            val builder = StringBuilder().append(AppConstants.spaceSeparator)
            when (currency?.toUpperCase()) {
                "HKD" -> return builder.append(mContext.getString(R.string.HKD)).toString()
                "RMB", "CNY" -> return builder.append(mContext.getString(R.string.CNY)).toString()
                "USD" -> return builder.append(mContext.getString(R.string.USD)).toString()
            }
            return builder.append(currency?.toUpperCase() ?: "").toString()
        }

        // A null value prints as "0". With 1500.0 and "cny", the result is "1,500", then the
        // separator, then the CNY label.
        fun formatPrice(impl: CommonUtils, mContext: Context, value: Double?, currency: String?): String {
            return StringBuilder()
                    .append(value?.let { impl.formatNumber(it)} ?: "0")
                    .append(impl.formatCurrency(mContext, currency))
                    .toString()
        }

        // Unlike formatPrice, the amount goes through the trip's own toPrettyString instead of
        // formatNumber. A null pay_amount prints as "0".
        fun formatTripPrice(impl: CommonUtils, trip: TripModel, mContext: Context): String =
            StringBuilder()
                    .append(trip.pay_amount?.let { trip.toPrettyString(it.toDouble()) } ?: "0")
                    .append(impl.formatCurrency(mContext, trip.pay_currency))
                    .toString()

        fun getCurrentLocation(impl: CommonUtils): LatLng? {
            val lat = AppPreferences.getString(PrefKey.currentLat)
            val lng = AppPreferences.getString(PrefKey.currentLng)
            return if (lat.isNotBlank() && lng.isNotBlank()) LatLng(lat.toDouble(), lng.toDouble()) else null
        }

        fun launchApp(impl: CommonUtils, context: Context, packageName: String) {
            var intent =  context.getPackageManager().getLaunchIntentForPackage(packageName)
            if (intent == null) {
                intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("market://details?id=$packageName"))
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        // Builds four "label: value" lines for date, order number, user name and email. The name
        // and email come from preferences, not the trip. A missing booking time or order number
        // prints as empty.
        fun buildShareText(impl: CommonUtils, context: Context, trip: TripModel) =
                String.format("%s: %s\n%s: %s\n%s: %s\n%s: %s\n",
                        context.resources.getString(R.string.date),
                        trip.booked_at?.let { DateUtils.reformatDate(it, "yyyy-MM-dd HH:mm") } ?: "",
                        context.resources.getString(R.string.order_no),
                        trip.order_number ?: "",
                        context.resources.getString(R.string.name),
                        AppPreferences.getString(PrefKey.userName),
                        context.resources.getString(R.string.email),
                        AppPreferences.getString(PrefKey.email))

    }
}
