/*
 * Application class that, on start, registers the device with the cloud push service, attaches
 * crash reporting, loads preferences, stores a user-agent string and sets up the drawer's image
 * loader. It also holds process-wide state (push messages and booking-draft fields), reached
 * through getInstance(), which works only after onCreate has set the instance. Policy, location
 * and holiday data are fetched asynchronously and cached in AppPreferences as JSON next to a
 * timestamp in seconds. Each fetch sends the stored timestamp, or null when there is none, and its
 * callback overwrites the cache when the server reports new data. Payment and device registration
 * calls go through the same ApiClient.
 */
package com.prisania.easiwaycorp.android

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import android.util.Log
import com.bumptech.glide.Glide
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.prisania.easiway.ewsharedlibrary.Models.CarTypeModel
import com.prisania.easiway.ewsharedlibrary.Models.EmptyModel
import com.prisania.easiway.ewsharedlibrary.Models.HolidayModelResponse
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoResponse
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiway.ewsharedlibrary.Models.PolicyResponse
import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.PhoneInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripBookedTime
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import io.fabric.sdk.android.Fabric
import org.json.JSONException
import org.json.JSONObject

class MyApplication : android.support.multidex.MultiDexApplication() {

    /**
     * The push a screen should show. handlePendingPush sets it; clearSession and showTripDialog
     * clear it.
     */
    var pushMessage: PushMessageModel? = null
    /**
     * Booking-draft fields, all reset by clearDrafts.
     */
    var bookedTime: TripBookedTime? = null

    var locations: ArrayList<LocationInfoModel>? = null

    var needCrossborder: Boolean = false


    var carType : CarTypeModel? = null

    // The card checked at sign-up ("number/cvv/year/month"), kept in memory only, never in the
    // preferences, until the booking screen registers it.
    var cardRegisterInfo: String? = null

    // A push opened from a notification waits here until the user is known (handlePendingPush).
    private var pendingPush: PushMessageModel? = null

    /**
     * init must run before getCloudPushService. The result goes to PushRegisterCallback, which
     * saves the device id as the aliyun token that registerDevice later sends.
     */
    private fun registerPush(context: Context) {
        PushServiceFactory.init(context)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(context, PushRegisterCallback(pushService))
    }

    override fun onCreate() {
        super.onCreate()

        // Set first, so getInstance already works for anything the steps below trigger.
        setInstance(this)

        // register Push
        registerPush(this)

        // logging etc
        try {
            // A crash-reporting setup failure is printed and ignored, so startup goes on.
            Fabric.with(this, com.crashlytics.android.Crashlytics())
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Load AppPreferences & userInfo
        AppPreferences.init(applicationContext)
        // AppPreferences.init has to come before these reads.
        setUserInfo(AppPreferences.getString(PrefKey.userId), AppPreferences.getString(PrefKey.email), AppPreferences.getString(PrefKey.userName))

        // set user agent


        val userAgent = try {
            // Joined with slashes as package/2.1.10/system http.agent value. If building it
            // throws, null is stored instead.
            arrayOf<String>(
                    "com.easixing.ytcorp.android",
                    "2.1.10",
                    System.getProperty("http.agent")
            ).joinToString("/")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        AppPreferences.setString(PrefKey.userAgent, userAgent)

        // set materialdrawer imageloader
        com.mikepenz.materialdrawer.util.DrawerImageLoader.init(object : com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader() {

            override fun set(imageView: ImageView?, uri: Uri?, placeholder: Drawable?) {
                // Loads the uri centre-cropped into the view, showing the placeholder meanwhile.
                Glide.with(imageView?.context).load(uri).placeholder(placeholder).centerCrop().into(imageView)
            }

            override fun cancel(imageView: ImageView?) {
                Glide.clear(imageView)
            }

            override fun placeholder(ctx: Context?): Drawable {
                // Both placeholder overloads return profile_default; the context and tag are
                // ignored.
                return resources.getDrawable(R.drawable.profile_default)
            }

            override fun placeholder(ctx: Context?, tag: String?): Drawable {
                return placeholder(ctx)
            }
        })
    }

    fun handlePushMessage(message: PushMessageModel) {
        // Only parks the message; nothing is shown until handlePendingPush moves it.
        pendingPush = message
    }

    // The first screen after the splash shows pushMessage (NewTripActivity, TripListActivity).
    fun handlePendingPush() {
        // When nothing is pending, pushMessage keeps its current value; otherwise the pending push
        // replaces it. In both cases the pending slot ends up empty.
        pendingPush?.let { pushMessage = it }
        pendingPush = null
    }

    fun initUserSession() {
        // Both calls are asynchronous, so their responses can arrive in any order.
        registerDevice()
        refresh()
    }

    fun loadUserDefaults() {
        setUserInfo(AppPreferences.getString(PrefKey.userId), AppPreferences.getString(PrefKey.email), AppPreferences.getString(PrefKey.userName))
    }

    fun refresh() {
        fetchPolicy()
        fetchLocationInfo()
        fetchHolidayInfo()
    }

    // After a sign-in: the earlier user's pushes are dropped and this device is registered for the new one.
    fun clearSession() {
        // Clears both push slots before re-registering the device.
        pushMessage = null
        pendingPush = null
        registerDevice()
    }

    // The cached policy, places and holidays are fetched again in full for the new user.
    fun clearCache() {
        // Without the timestamps, each fetch sends null. PolicyCallback then saves whatever comes
        // back, while locations and holidays still need the server's updated flag.
        AppPreferences.removeValue(PrefKey.policyInfoUpdated)
        AppPreferences.removeValue(PrefKey.locationInfoUpdated)
        AppPreferences.removeValue(PrefKey.holidayInfoUpdated)
        refresh()
    }

    fun clearDrafts() {
        bookedTime = null
        locations = null
        needCrossborder = false
        carType = null
    }

    fun registerDevice() {

        // Missing preference keys are sent as null tokens or ids.
        val deviceInfo = PhoneInfoParam().apply {
            package_name = "com.easixing.ytcorp.android"
            locale = getResources().getString(R.string.locale)
            channel_id = AppPreferences.getStringOrNull(PrefKey.channelId)
            baidu_user_id = AppPreferences.getStringOrNull(PrefKey.baiduPushUserId)
            gcm_token = AppPreferences.getStringOrNull(PrefKey.fcmToken)
            aliyun_token = AppPreferences.getStringOrNull(PrefKey.aliyunToken)
        }


        ApiClient.instance.authApi.registerDeviceRequest(deviceInfo).enqueue(RegisterDeviceCallback())
    }

    fun fetchPolicy() {

        // Seeds a policy before the request, so policyInfo is filled even if the request fails or
        // never returns.
        loadDefaultPolicy()

        // try to load policy
        val updated = AppPreferences.getStringOrNull(PrefKey.policyInfoUpdated).let { if (it == null || it.isBlank()) null else it }

        // The callback gets the same timestamp so it can tell a first fetch (null) from an update
        // check.
        ApiClient.instance.authApi.getPolicy(updated).enqueue(PolicyCallback(updated))
    }

    // load default policy
    private fun loadDefaultPolicy() {
        AppPreferences.getString(PrefKey.policyInfo).let {
            // The text "null" also counts as missing. Gson writes that for a null policy, so a
            // response without a policy gets replaced by the default file here.
            if (it == null || it.isBlank() || it == "null") {
                try {
                    // If the asset cannot be opened or read, the error is printed and policyInfo
                    // stays as it was.
                    assets.open("DefaultPolicy.json").apply {
                        var text = reader().use {
                            it.readText()
                        }

                        AppPreferences.setString(PrefKey.policyInfo, text)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private class PolicyCallback(private val updated: String?) : Callback<PolicyResponse> {
        override fun onResponse(call: Call<PolicyResponse>?, response: Response<PolicyResponse>?) {
            val policyConetnt: String

            if (response != null) {
                val body = response.body()

                // Saves when the server flags new data or when no timestamp was sent. For example,
                // with a stored timestamp and updated=false the cache is kept; with none, any body
                // is saved. An error response has a null body and saves nothing.
                if (body != null && (body.updated == true || updated == null) ) {
                    // A serialization failure returns before either key is written.
                    policyConetnt = try {com.google.gson.Gson().toJson(body.policy) } catch (e: Exception) { e.printStackTrace() ; return }

                    // Epoch seconds from the device clock, sent back as the timestamp on the next
                    // fetch.
                    val timeStamp = (System.currentTimeMillis() / 1000).toString()

                    // save it to preference
                    AppPreferences.setString(PrefKey.policyInfo, policyConetnt)
                    AppPreferences.setString(PrefKey.policyInfoUpdated, timeStamp)
                }
            }
        }

        override fun onFailure(call: Call<PolicyResponse>?, t: Throwable?) {
            t?.printStackTrace()
        }


    }

    fun fetchLocationInfo() {
        val updated = AppPreferences.getStringOrNull(PrefKey.locationInfoUpdated).let { if (it == null || it.isBlank()) null else it }
        ApiClient.instance.authApi.getLocationInfo(updated).enqueue(LocationInfoCallback())
    }

    class LocationInfoCallback : Callback<LocationInfoResponse> {
        override fun onResponse(call: Call<LocationInfoResponse>?, response: Response<LocationInfoResponse>?) {
            val data: String
            if (response != null) {
                val body = response.body()
                // Unlike the policy, this needs updated to be true; a null flag counts as false,
                // even on a first fetch.
                if (body != null && body.updated ?: false) {
                    data = try {com.google.gson.Gson().toJson(body.data) } catch (e: Exception) { e.printStackTrace(); return }
                    val timeStamp = (System.currentTimeMillis() / 1000).toString()

                    // save it to preference
                    AppPreferences.setString(PrefKey.locationInfo, data)
                    AppPreferences.setString(PrefKey.locationInfoUpdated, timeStamp)
                }
            }
        }

        override fun onFailure(call: Call<LocationInfoResponse>?, t: Throwable?) {
            t?.printStackTrace()
        }

    }

    /*******************************************************************************
     * Payment
     */
    fun createPaymentMethod(params: CardInfoParam) {
        ApiClient.instance.authApi.createPaymentMethod(params).enqueue(object: Callback<PaymentMethodModel> {
            override fun onResponse(call: Call<PaymentMethodModel>?, response: Response<PaymentMethodModel>?) {
                if (response != null) {
                    if (!response.isSuccessful) {

                        val error = response.errorBody()
                        // An error page that is not JSON (an HTML page, an empty body) gives null.
                        val errorBody = try { JSONObject(error.string()) } catch (e: JSONException) { null }

                    } else {
                        // got payment method
                        val method = response.body()
                        // On success the credit-card prompt flag is turned off, then the stored
                        // method list is reloaded.
                        AppPreferences.setBoolean(PrefKey.needCreditCard, false)

                        // fetchPaymentMethods
                        fetchPaymentMethods()
                    }
                }
            }

            override fun onFailure(call: Call<PaymentMethodModel>?, t: Throwable?) {
            }

        })
    }

    private fun fetchPaymentMethods() {
        ApiClient.instance.authApi.getPaymentMethods().enqueue(PaymentMethodsCallback())
    }

    private class PaymentMethodsCallback : Callback<Array<PaymentMethodModel>> {
        override fun onResponse(call: Call<Array<PaymentMethodModel>>?, response: Response<Array<PaymentMethodModel>>?) {
            if (response != null) {
                // A null body leaves the saved methods as they were.
                response.body()?.let { AppPreferences.savePaymentMethods(it) }
            }
        }

        override fun onFailure(call: Call<Array<PaymentMethodModel>>?, t: Throwable?) { }
    }

    /*******************************************************************************
     * Holiday Info
     */




    fun fetchHolidayInfo() {
        val updated = AppPreferences.getStringOrNull(PrefKey.holidayInfoUpdated).let { if (it == null || it.isBlank()) null else it }
        ApiClient.instance.authApi.requestHolidayInfo(updated).enqueue(HolidayInfoCallback())

    }

    private class HolidayInfoCallback : Callback<HolidayModelResponse> {
        override fun onResponse(call: Call<HolidayModelResponse>?, response: Response<HolidayModelResponse>?) {
            val responseData: String
            // Unlike the other two caches, this one requires a successful status. The whole
            // response object is serialized, not a single field.
            if (response != null && response.isSuccessful) {
                val data = response.body()
                responseData = try {com.google.gson.Gson().toJson(data) } catch (e:Exception) {e.printStackTrace(); return }
                // Only a response flagged as updated replaces the cached holidays and their
                // timestamp.
                if (data.updated) {
                    val timeStamp = (System.currentTimeMillis() / 1000).toString()
                    AppPreferences.setString(PrefKey.holidayInfoUpdated, timeStamp)
                    AppPreferences.setString(PrefKey.holidayInfo, responseData)
                }
            }
        }

        override fun onFailure(call: Call<HolidayModelResponse>?, t: Throwable?) {
        }

    }

    private class RegisterDeviceCallback : Callback<EmptyModel> {
        override fun onFailure(call: Call<EmptyModel>?, t: Throwable?) {
            t?.printStackTrace()
        }

        override fun onResponse(call: Call<EmptyModel>?, response: Response<EmptyModel>?) {
            if (response == null || !response.isSuccessful) {
                // Null and unsuccessful responses are logged under the class name. A success does
                // nothing further.
                Log.e(this.javaClass.toString(), response?.errorBody()?.toString() ?: "null")
            }

        }

    }

    private class PushRegisterCallback(private val service: CloudPushService) : CommonCallback {
        override fun onSuccess(response: String) {
            // Stores the service's device id, not the response string. On failure, any earlier
            // token stays.
            AppPreferences.setString(PrefKey.aliyunToken, service.deviceId)
        }

        override fun onFailed(errorCode: String, errorMessage: String) {}
    }

    companion object {

        /**
         * lateinit, so calling getInstance before onCreate throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var instance: MyApplication

        fun getInstance(): MyApplication {
            return instance
        }

        private fun setInstance(value : MyApplication) {
            instance = value
        }

        /**
         * Tracking flag, kept in memory only, so it starts false in every new process.
         */
        private var active: Boolean = false


        /**
         * Lives in the companion, so it can be called without an instance. Crash-reporting
         * exceptions are printed and swallowed.
         */
        fun setUserInfo(userId: String, email: String, name: String) {
            try {
                com.crashlytics.android.Crashlytics.setUserIdentifier(userId)
                com.crashlytics.android.Crashlytics.setUserEmail(email)
                com.crashlytics.android.Crashlytics.setUserName(name)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun enableTracking() {
            setTracking(true)
        }

        fun disableTracking() {
            setTracking(false)
        }

        /**
         * Returns the same flag as isActive.
         */
        fun isTracking(): Boolean {
            return isActive()
        }

        private fun setTracking(isOn: Boolean) {
            setActive(isOn)
        }

        private fun setActive(isActive: Boolean) {
            this.active = isActive
        }

        @JvmStatic
        fun isActive(): Boolean {
            return this.active
        }

    }
}
