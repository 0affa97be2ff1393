/*
 * Loads a URL passed in the launching intent into an EasiWebView, with the toolbar title and
 * option flags also taken from intent extras. onCreate reads the flags, sets the toolbar, switches
 * on FAQ mode when the URL asks for it, and adds the app locale and possibly the access token to
 * the query string. It then merges that string into the URL and loads it. Back closes the screen
 * with a downward transition, and the web view is destroyed with the activity.
 */
package com.prisania.easiwaycorp.android.Views

import android.os.Build
import android.os.Bundle
import android.view.View
import com.prisania.easiway.ewsharedlibrary.constants.UrlUtils
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.EasiWebView
import kotlinx.android.synthetic.main.activity_easi_web_view.*

class EasiWebViewActivity : BaseActivity() {

    private var isAgreeTerm = false
    // When true, the session's access token is passed to the page.
    private var syncAccessToken = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.isAgreeTerm = intent?.getBooleanExtra(AppConstants.isAgreeTermKey, false) ?: false
        // The elvis fallback covers a null intent, where the safe call yields null.
        this.syncAccessToken = intent?.getBooleanExtra(AppConstants.isTokenRequiredKey, false) ?: false

        setContentView(R.layout.activity_easi_web_view)

        setupToolbar()


        val urlString = intent?.getStringExtra(AppConstants.loadUrlKey)

        urlString?.let {
            when {
                // Any URL containing "#FAQ" puts the web view into FAQ mode before it loads.
                it.contains("#FAQ") -> easiWebView.enableFaq()
            }
        }

        // For example, a locale string "en" gives "locale=en". On an old device with token "abc",
        // the query string becomes "locale=en&t=" plus the bearer prefix, a space and "abc".
        var queryString = "locale=${resources.getString(R.string.locale)}"

        if (syncAccessToken) {
            // API 19 and up use enableAuth. Older versions send the token in the query
            // string instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                easiWebView.enableAuth()
            } else {
                // Older web views get the token through the query string
                queryString += "&t=${AppConstants.bearerPrefix} ${AppPreferences.getString(PrefKey.accessToken)}"
            }
        }

        easiWebView.run {
            urlString?.let {
                // Nothing is loaded when the intent has no URL extra.
                loadUrl(UrlUtils.mergeQueryString(it, queryString))
            }
        }
    }

    override fun onBackPressed() {
        finish()
        applyDownTransition()
    }

    override fun onNavBarLeftBtnPressed(v: View) {
        onBackPressed()
    }

    private fun setupToolbar() {
        // The title is null when the extra is missing; the catch substitutes an empty string if
        // reading the extra throws.
        val title = try {
            intent?.getStringExtra(AppConstants.titleKey)
        } catch(e: Exception) {
            ""
        }

        setNavBarTitle(title)
        setNavBarTextButtons(DisplayState.HIDE)
        setNavBarRightButton(DisplayState.HIDE)
        setNavBarLeftButton(DisplayState.SHOW)
        setNavBarLeftIcon(R.drawable.btn_back_n)
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy so it is torn down while the activity
        // still exists.
        easiWebView.destroy()
        super.onDestroy()
    }
}
