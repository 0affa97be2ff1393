/*
 * A web view that puts an application id and version in front of its user agent, turns on
 * JavaScript, and answers a page's alert, confirm and prompt calls with native dialogs. Each of
 * the three constructors runs the same setup after the superclass constructor has finished. The
 * class fills in the values its CustomWebView parent declares: the id, the version, the stored
 * email and access token, and an onAgree action that sets the userAgreed key in AppPreferences.
 * Dialogs are built from the context given at construction, which the nested chrome client keeps.
 */
package com.prisania.easiwaycorp.android.Utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import com.prisania.easiway.ewsharedlibrary.constants.CustomWebView
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R

class EasiWebView : CustomWebView {

    private val appVersion = "2.1.10"
    private val appPackage = "com.easixing.ytcorp.android"

    override val versionName: String
        get() = appVersion

    override val applicationId: String
        get() = appPackage

    constructor(context: Context) : super(context) {
        configureWebView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        configureWebView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        configureWebView(context)
    }

    override fun onAgree() {
        AppPreferences.setBoolean(PrefKey.userAgreed, true)
    }

    /**
     * Email and token are read from AppPreferences on every access, not cached, so a newly stored
     * value is seen on the next read.
     */
    override val email: String get()
    {
        return AppPreferences.getString(PrefKey.email)
    }

    override val accessToken: String get()
    {
        return AppPreferences.getString(PrefKey.accessToken)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(context: Context)
    {
        // For an id A and version 2.1.10 the agent becomes "A/2.1.10/" followed by the platform
        // default. Kotlin runs property initializers before a secondary constructor's body, so
        // both fields are set by this point.
        val userAgent = applicationId + "/" + versionName + "/" + settings.userAgentString
        settings.userAgentString = userAgent

        settings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        applyClient()
        setWebChromeClient(EasiWebViewChromeClient(context))
    }

    class EasiWebViewChromeClient(private val context: Context) : WebChromeClient() {

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            // The dialog cannot be cancelled, so OK is the only way out and it always confirms the
            // alert.
            AlertDialog.Builder(this.context)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(R.string.ok_uppercase) { dialog, which -> result.confirm() }
                    .setCancelable(false)
                    .create()
                    .show()

            // Returning true tells WebView that the app shows the dialog itself, so the page waits
            // until result is confirmed or cancelled.
            return true
        }

        /**
         * OK confirms, and the negative button, back or a tap outside cancels, so the page gets a
         * true or false answer.
         */
        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialog.Builder(this.context)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(R.string.ok_uppercase) { dialog, which -> result.confirm() }
                    .setNegativeButton(R.string.btn_cancel_reservation) { dialog, which -> result.cancel() }
                    .setOnCancelListener { result.cancel() }
                    .setCancelable(true)
                    .create()
                    .show()

            return true
        }

        /**
         * Whatever is typed in the field is passed to confirm(). The field starts empty. The
         * negative button, back or a tap outside cancels.
         */
        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            val editText = EditText(this.context)
            AlertDialog.Builder(this.context)
                    .setTitle("")
                    .setMessage(message)
                    .setView(editText)
                    .setPositiveButton(R.string.ok_uppercase) { dialog, which -> result.confirm(editText.text.toString()) }
                    .setNegativeButton(R.string.btn_cancel_reservation) { dialog, which -> result.cancel() }
                    .setOnCancelListener { result.cancel() }
                    .setCancelable(true)
                    .create()
                    .show()

            return true
        }
    }
}
