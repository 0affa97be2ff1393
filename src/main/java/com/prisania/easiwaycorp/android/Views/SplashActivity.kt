/*
 * Startup screen that waits for a fixed 2000 ms delay and, when a token is stored, for the
 * current-user fetch, before routing to login, the trip list or a new trip. The Handler callback
 * sets delayElapsed and the fetch callback sets userFetched. Both callbacks call navigateIfReady,
 * which acts only when both flags are true, so whichever finishes second triggers navigation.
 * Without a token, userFetched is set at once and only the delay remains. A network failure shows
 * a dialog that closes the screen instead.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.baidu.android.pushservice.PushManager
import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.AppConfig
import com.prisania.easiwaycorp.android.CommonAPI.rest.AuthManager
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import config.Region
import kotlinx.android.synthetic.main.splash_activity.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : BaseActivity() {

    /**
     * Both flags are written and read on the main thread, through the Handler and Retrofit's
     * enqueue callbacks.
     */
    private var delayElapsed = false
    private var userFetched = false
    /**
     * Stays null when the user is not logged in or the fetch response is unsuccessful; routing
     * then treats reservation_exist as false.
     */
    private var currentUser: UserModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)

        if (AppConfig.region == Region.Prisania) {
            when (LocaleUtils.getLocaleLanguage()) {
                "zh_hans" -> logoIV.setImageDrawable(resources.getDrawable(R.drawable.logo_china))
            }
        } else {
            // The powered-by image is used only when the splash background resolves to the same
            // colour int as white.
            if (resources.getColor(R.color.splash_bg) == resources.getColor(R.color.white)) {
                emsLogoIV.setImageDrawable(resources.getDrawable(R.drawable.poweredby))
            }
        }

        PushManager.startWork(applicationContext, 0, getStringSafe(R.string.b_a))

        // Marking the fetch as done right away leaves the 2000 ms delay as the only wait before
        // going to login.
        if (!isLoggedIn()) {
            // jump to login screen
            userFetched = true
        } else {
            val i = intent
            val extras = i?.extras
            // A push payload carried in the launch intent is handed to the app before the user is
            // fetched.
            var messageData: PushMessageModel? = extras?.getParcelable(AppConstants.messageDataKey)
            if (messageData != null) {
                app.handlePushMessage(messageData)
            }
            // The token is given to AuthManager before fetchCurrentUser sends its request.
            AppPreferences.getString(PrefKey.accessToken).apply {
                AuthManager.getInstance().setAccessToken(this)
            }

            fetchCurrentUser()

        }

        val handler = Handler()
        handler.postDelayed({
            delayElapsed = true
            navigateIfReady()
        }, 2000)
        disarmBackPress()
    }

    private fun navigateIfReady() {
        if (delayElapsed && userFetched) {
            // Login is checked again here, because the token stored in preferences decides between
            // login and the main screens.
            if (!isLoggedIn()) {
                //jump to login screen
                startLoginActivity()
                finish()
                applyFadeTransition()
            } else {
                // else, jump to main
                showProgress()
                // The last-trip request is not awaited: the next screen below starts at once, and
                // SatisfactionActivity may be started later from this callback.
                ApiClient.instance.authApi.requestLastTrip().enqueue(object : Callback<TripModel> {
                    override fun onFailure(call: Call<TripModel>?, t: Throwable?) {
                        t?.printStackTrace()
                        hideProgress()
                    }

                    override fun onResponse(call: Call<TripModel>?, response: Response<TripModel>?) {
                        hideProgress()
                        if (response != null && response.isSuccessful) {
                            val trip = response.body()
                            // Only a trip whose rated flag is false opens the satisfaction screen,
                            // with the trip passed as an extra.
                            if (!trip.rated) {
                                val i = Intent(context, SatisfactionActivity::class.java)
                                i.putExtra(AppConstants.tripKey, trip)
                                startActivity(i)
                                applyUpTransition()
                            }
                        }

                    }

                })
                // reservation_exist true opens TripListActivity with fromTypeKey set to
                // secondOption; false or a null user opens NewTripActivity with isFirstKey true.
                val i = if (currentUser?.reservation_exist ?: false) Intent(context, TripListActivity::class.java).putExtra(AppConstants.fromTypeKey, AppConstants.secondOption) else Intent(context, NewTripActivity::class.java).putExtra(AppConstants.isFirstKey, true)

                startActivity(i)
                finish()
                applyFadeTransition()
            }
        }
    }

    private fun isLoggedIn() : Boolean {
        val accessToken = AppPreferences.getString(PrefKey.accessToken)
        // An empty or whitespace-only token counts as logged out.
        return !accessToken.isBlank()
    }

    /**
     * Back moves the task to the background and then kills the process, so back never returns to
     * an earlier screen from here.
     */
    override fun onBackPressed() {
        // app in background
        moveTaskToBack(true)

        // exit the app completely
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(1)
    }

    fun fetchCurrentUser() {
        ApiClient.instance.authApi.corporateFetchMe().enqueue(object: Callback<UserModel> {
            override fun onResponse(call: Call<UserModel>?, response: Response<UserModel>?) {
                // The flag is set before the success check, so an error response still lets
                // navigation go ahead, with currentUser left null.
                userFetched = true
                if (response != null && response.isSuccessful) {
                    val userInfo = response.body()
                    currentUser = userInfo

                    // The user is saved before the session and defaults are set up, and navigation
                    // comes last, after pending pushes are handled.
                    AppPreferences.saveUser(userInfo)
                    logUserInfo(userInfo.id, userInfo.email, userInfo.name)
                    addCompanyLocationToRecent()

                    app.initUserSession()
                    app.loadUserDefaults()
                    app.handlePendingPush()
                    navigateIfReady()
                } else {
                    // error, handle here if needed
                    navigateIfReady()
                }
            }

            // On failure userFetched stays false, so navigateIfReady never moves on; the dialog's
            // second callback finishes the activity.
            override fun onFailure(call: Call<UserModel>?, t: Throwable?) {
                t?.printStackTrace()
                ConfirmDialog(context, null, getStringSafe(R.string.internet_not_available), {}, {
                    finish()
                }, true).show()
            }

        })
    }
}
