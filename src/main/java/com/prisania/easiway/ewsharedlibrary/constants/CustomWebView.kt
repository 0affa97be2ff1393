/*
 * A WebView that handles app-scheme, intent, market and mailto links itself and can inject page
 * scripts. Subclasses supply applicationId, email, accessToken and onAgree, whose base versions
 * throw. loadUrl records the host of the app's own page. enableFaq and enableAuth set flags and
 * reinstall the client: its onPageFinished reads those flags and authHost, and link clicks pass
 * through handleUrl.
 */
package com.prisania.easiway.ewsharedlibrary.constants

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Process
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import com.prisania.easiway.ewsharedlibrary.R

open class CustomWebView : WebView {
    open val applicationId: String = ""
    open val versionName: String = ""

    private var faqEnabled = false
    private var authEnabled = false
    // Host of the page the app itself loaded: only its pages get the access token.
    private var authHost: String? = null

    private val defaultEnabled = true

    constructor(context: Context) : super(context) {}
    constructor(context : Context, attrs : AttributeSet) : super(context, attrs) {}
    constructor(context : Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    open fun onAgree(): Unit {
        throw UnsupportedOperationException("not implemented")
    }

    open val email: String
        get() = throw UnsupportedOperationException("not implemented")

    open val accessToken: String
        get() = throw UnsupportedOperationException("not implemented")

    /**
     * Picks the custom URL scheme from applicationId: the three exact ids map directly, any other
     * id containing "driver" gives easiwaydriver, and the rest give easiwaycorp.
     */
    val scheme: String
        get() = when(applicationId) {
            "com.prisania.easiwaycorp.android" -> "easiwaycorp"
            "com.prisania.easiway.android" -> "easiway"
            "com.prisania.easiwaydriver.android" -> "easiwaydriver"
            else -> if(applicationId.indexOf("driver") >= 0) "easiwaydriver" else "easiwaycorp"
        }

    /**
     * overridePendingTransition called right after finish sets the exit animation for this
     * activity.
     */
    fun closeActivity(activity: Activity) {
        activity.finish()
        activity.overridePendingTransition(R.anim.activity_there, R.anim.activity_push_out_down)
    }

    /**
     * Returns true when the URL was handled here and the WebView must not load it, and false to
     * let it load. An app-scheme URL is always consumed, even with an unknown host, and a handler
     * that throws falls through to the next check.
     */
    private fun handleUrl(view: WebView, url: String?, context: Context?): Boolean {
        if (url == null)
            return false

        val hasAppScheme = url.startsWith("$scheme://")
        if (hasAppScheme) {
            val host = Uri.parse(url).host
            if ("close_webview_agree" == host) {
                if (context != null && context is Activity) {
                    onAgree()
                    closeActivity(context)
                }
            }

            if ("close_webview" == host) {
                if (context != null && context is Activity) {
                    closeActivity(context)
                }
            }

            if ("close_app" == host) {
                if (context is Activity) {
                    context.moveTaskToBack(true)
                }

                // The task is moved back first, then the whole process ends, so nothing after this
                // line runs.
                Process.killProcess(Process.myPid())
                System.exit(1)
            }

            return true
        }

        if (url.startsWith("intent://")) {
            try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                // Clearing component and selector leaves only the package to pick the target. A
                // package with no launch intent opens its store page instead, and an intent
                // without a package throws and is caught.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                if (context!!.getPackageManager().getLaunchIntentForPackage(intent.getPackage()!!) != null) {
                    context.startActivity(intent)
                } else {
                    val marketIntent = Intent(Intent.ACTION_VIEW)
                    marketIntent.data = Uri.parse("market://details?id=" + intent.getPackage())
                    context.startActivity(marketIntent)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if (url.startsWith("market://")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                context!!.startActivity(intent)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if (url.startsWith("mailto:")) {
            val mailto = url.replace("mailto:", "")
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailto, null))

            // The user's email is appended to the body only for the two listed support addresses.
            if(listOf("support@mail.example","corp@mail.example").contains(mailto))
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\nEmail: ${this.email}\n")

            context!!.startActivity(Intent.createChooser(emailIntent, ""))
            return true
        }

        return false
    }

    fun enableFaq() {
        faqEnabled = true
        applyClient()
    }

    /**
     * Only this overload records authHost, so pages loaded through other load methods keep the
     * previous host.
     */
    override fun loadUrl(url: String) {
        authHost = Uri.parse(url).host
        super.loadUrl(url)
    }

    fun enableAuth() {
        authEnabled = true
        applyClient()
    }

    /**
     * Replaces any client set earlier. The flags are read when each page finishes, so the order of
     * enableFaq and enableAuth does not matter.
     */
    fun applyClient() {
        webViewClient = object : WebViewClient() {
            // Any certificate error cancels the load rather than proceeding.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                if (handler != null) {
                    handler.cancel()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (faqEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if(url != null && url.contains("#FAQ")) {
                        // Runs 300 ms after the page finishes and scrolls the element with id FAQ
                        // to the top of the view.
                        Handler().postDelayed({
                            var faqReachScript : String = String.format("document.getElementById(\'%s\').scrollIntoView(true);", "FAQ");
                            evaluateJavascript(faqReachScript, {  });
                        }, 300);

                    }
                }

                // The token is set only on pages whose host equals the host of the last loadUrl.
                // It is stored as window.a with a Bearer prefix, 300 ms after the page finishes.
                if (authEnabled && url != null && Uri.parse(url).host == authHost && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Handler().postDelayed({

                        val tokenScript: String = String.format(
                            "window.a = '%s'",
                            "Bearer " + this@CustomWebView.accessToken
                        )
                        evaluateJavascript(tokenScript, { })
                    }, 300)
                }
            }

            // Uses the view's own context, so the close links work only if the WebView was built
            // with an Activity.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(view, url, context)
            }
        }
    }

}
