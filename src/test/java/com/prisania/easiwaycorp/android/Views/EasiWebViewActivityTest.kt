/*
 * Opens EasiWebViewActivity the way other screens start it and checks what the page loads, what
 * the app injects into it and how its web view clients react. openPage rebuilds the page from the
 * intent the opener last started, downloads the URL the web view last loaded and collects every
 * href value from it. tap feeds a URL to the installed WebViewClient's shouldOverrideUrlLoading,
 * as a link tap would. signIn keeps the access token so a test can compare it with what the page
 * receives. The last test calls the WebChromeClient's confirm and prompt handlers directly.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.EditText
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.testsupport.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowJsPromptResult
import standin.server.StandInServer
import java.lang.reflect.Proxy
import java.net.URL
import java.time.Duration

/** In-app web pages (C28): the pages the app opens, the token it hands them, the links and dialogs they use. */
@RunWith(RobolectricTestRunner::class)
class EasiWebViewActivityTest {

    /**
     * Set by signIn; the token test expects it inside the injected script.
     */
    private lateinit var accessToken: String

    @Before
    fun setUp() {
        StandIn.start()
        AppPreferences.init(RuntimeEnvironment.getApplication())
        AppPreferences.clearAll()
    }

    private fun signIn(login: String, password: String) {
        accessToken = StandIn.signIn(login, password).access_token!!
        AppPreferences.saveUser(ApiClient.authApi.corporateFetchMe().execute().body())
    }

    /** Opens the page as the screen asked for it; the page's links, as the web view would show them. */
    private fun openPage(opener: BaseActivity): Pair<EasiWebViewActivity, List<String>> {
        val page = Robolectric.buildActivity(EasiWebViewActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        // Robolectric's web view records URLs without fetching them, so the page's HTML is read
        // straight from the last loaded URL.
        val html = URL(shadowOf(web(page)).lastLoadedUrl).readText()
        // Only double-quoted href values are matched; single-quoted or unquoted links are not
        // collected.
        return page to Regex("href=\"([^\"]+)\"").findAll(html).map { it.groupValues[1] }.toList()
    }

    private fun web(page: EasiWebViewActivity) = page.findViewById<WebView>(R.id.easiWebView)!!

    /**
     * Returns the client's answer, true when the app handles the URL itself instead of letting the
     * web view load it.
     */
    private fun tap(page: EasiWebViewActivity, link: String) = shadowOf(web(page)).webViewClient.shouldOverrideUrlLoading(web(page), link)

    @Test
    fun theTermsPageOfSettingsMailsSupportWithTheUsersAddress() {
        // The flag is set before signIn, so the profile fetched and saved there is read after the
        // change; with it, the terms row is expected to be visible.
        StandInServer.store().find("corporations", "1")!!.addProperty("easi6managed", true)
        signIn("employee", "employee1")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val row = settings.findViewById<View>(R.id.termsPolicyField)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()

        val (page, links) = openPage(settings)
        // The terms page is served from the server's companies path with an English locale
        // parameter.
        assertEquals(StandInServer.baseUrl() + "companies/tos_corp_en.html?locale=en", shadowOf(web(page)).lastLoadedUrl)
        // single fails unless the page has exactly one mailto link.
        tap(page, links.single { it.startsWith("mailto:") })

        // The tap starts a wrapped mail intent; its data addresses the support mailbox and its
        // body includes the signed-in user's e-mail line.
        val mail = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("corp@mail.example", mail.data!!.schemeSpecificPart)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Email: lin.wei@harbour-trading.example"))
    }

    @Test
    fun onlyTheAgreementPageGetsTheBearerTokenAndItCanBeLeftWithoutAgreeing() {
        // For this account the booking screen starts the agreement web page, which openPage then
        // builds.
        signIn("newcomer", "newcomer1")
        val booking = Robolectric.buildActivity(NewTripActivity::class.java).setup().get()

        val (page, links) = openPage(booking)
        // A finished load of a foreign URL must inject nothing, so after the looper idles no
        // script has been evaluated.
        shadowOf(web(page)).webViewClient.onPageFinished(web(page), "https://elsewhere.example/")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(web(page)).lastEvaluatedJavascript)
        // Finishing the page's own loaded URL injects a script that sets window.a to the Bearer
        // token held in accessToken.
        shadowOf(web(page)).webViewClient.onPageFinished(web(page), shadowOf(web(page)).lastLoadedUrl)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("window.a = 'Bearer $accessToken'", shadowOf(web(page)).lastEvaluatedJavascript)
        // The page offers an agree link, but the test leaves through the plain close link instead.
        assertTrue(links.contains("easiwaycorp://close_webview_agree"))

        tap(page, "easiwaycorp://close_webview")
        assertTrue(page.isFinishing)
        // getBoolean falls back to true only when the key is absent, so reading false proves that
        // closing without agreeing stored userAgreed as false.
        assertFalse(AppPreferences.getBoolean(PrefKey.userAgreed, true))
    }

    @Test
    fun storeLinksOpenTheMarket() {
        // No intent is passed; these taps only need the web view client, not a loaded page.
        val page = Robolectric.buildActivity(EasiWebViewActivity::class.java).setup().get()

        // A market URL is opened as given, while an intent URL is turned into a market details
        // link for its package value.
        val opened = listOf("market://details?id=com.example.maps", "intent://open#Intent;scheme=rides;package=com.example.rides;end").map {
            assertTrue(tap(page, it))
            shadowOf(page).nextStartedActivity.dataString
        }

        // Both taps returned true, so the web view itself loads neither URL.
        assertEquals(listOf("market://details?id=com.example.maps", "market://details?id=com.example.rides"), opened)
    }

    @Test
    fun aPromptIsAnsweredWithWhatWasTypedAndDialogsLeftWithBackCancel() {
        val page = Robolectric.buildActivity(EasiWebViewActivity::class.java).setup().get()
        // JsResult's constructor takes the nested ResultReceiver type, so the type is loaded by
        // name and both result objects are built by reflection.
        val receiverType = Class.forName("android.webkit.JsResult\$ResultReceiver")
        var answer: String? = null
        // The proxy records the string the completed prompt result holds, so the test can check
        // what the dialog sent back.
        val receiver = Proxy.newProxyInstance(receiverType.classLoader, arrayOf(receiverType)) { _, _, args ->
            answer = JsPromptResult::class.java.getMethod("getStringResult").invoke(args[0]) as String?
            null
        }
        val result = JsPromptResult::class.java.getConstructor(receiverType).newInstance(receiver)

        val client = shadowOf(web(page)).webChromeClient
        // The prompt dialog's view is its EditText; the typed text goes back with the positive
        // button.
        client.onJsPrompt(web(page), "", "Your cost centre?", "", result)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("CC-42")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets posted work finish before the recorded answer is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("CC-42", answer)

        // back (or a tap outside) answers a confirm and a prompt as cancelled, so the page goes on
        val confirm = JsResult::class.java.getConstructor(receiverType).newInstance(receiver)
        client.onJsConfirm(web(page), "", "Leave this page?", confirm)
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        // This prompt uses Robolectric's shadow result, which records cancellation itself.
        val prompt = ShadowJsPromptResult.newInstance()
        client.onJsPrompt(web(page), "", "Your cost centre?", "", prompt)
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        // Both results count as cancelled after their dialogs were dismissed, not answered.
        assertTrue(shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled())
    }
}
