/*
 * Checks the app's background jobs by driving its real code against the StandIn server: the update
 * check on the booking screen, the hourly-limited optional update offer, the general notice and
 * the terms page in the web view. Each test starts the server and signs in first. Most tests then
 * host their dialogs and started activities on a ClaimActivity built by screen(). Work posted to
 * the main looper has to be run with an idle or a StandIn.until before any assertion can see its
 * dialog, toast or started activity.
 */
package com.prisania.easiwaycorp.android

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.webkit.WebView
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.AppUpdateHelper
import com.prisania.easiwaycommon.Utils.NoticeManager
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.CommonAPI.UIs.ClaimActivity
import com.prisania.easiwaycorp.android.Views.EasiWebViewActivity
import com.prisania.easiwaycorp.android.Views.NewTripActivity
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** Push, update check, notice and the web view, each run through the app's own code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class BackgroundJobsTest {

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun setUp() {
        // The server has to be running before signIn, which talks to it.
        StandIn.start()
        StandIn.signIn("employee", "employee1")
    }

    /**
     * ClaimActivity is used here only as a live activity that can host dialogs and record the
     * activities it starts.
     */
    private fun screen() = Robolectric.buildActivity(ClaimActivity::class.java).setup()

    /**
     * Fails with ClassCastException if the latest dialog is not a ConfirmDialog, and with a
     * NullPointerException if it has no view with that id.
     */
    private fun dialogButton(id: Int) = (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(id)!!

    @Test
    fun enteringTheBookingScreenAsksForARequiredUpdateThatTheUpdateStoreCannotSupply() {
        // Raises the server's required Android version to "3.0", so the booking screen must treat
        // the running app as too old.
        StandInServer.store().section("versions").getAsJsonObject("android").addProperty("last_required", "3.0")
        // Stores the signed-in user fetched synchronously from the server, so that NewTripActivity
        // starts with a known user.
        AppPreferences.saveUser(ApiClient.instance.authApi.corporateFetchMe().execute().body())

        Robolectric.buildActivity(NewTripActivity::class.java).setup()
        // The update dialog appears only after the version request is answered, so the test waits
        // for its message rather than for any dialog.
        StandIn.until { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.findViewById<TextView>(R.id.message)?.text == app.getString(R.string.txt_need_update) }
        // A required update hides the cancel button, leaving the user no way to dismiss it.
        assertEquals(View.GONE, dialogButton(R.id.cancel).visibility)

        // no Play store here: the update store answers that no newer version exists
        dialogButton(R.id.confirm).performClick()
        // Runs the work posted by the click, which reports the update store's answer as a toast.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.bdp_update_request_net_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNewerOptionalVersionIsOfferedAtMostOnceAnHourAndOpensThePlayStore() {
        // Only "last" is raised, not "last_required", so the update is offered but can be
        // dismissed.
        StandInServer.store().section("versions").getAsJsonObject("android").addProperty("last", "3.0")
        // Clearing the last check time lets the first check run, however recently an earlier test
        // checked.
        AppPreferences.removeValue(PrefKey.lastUpdateCheckTime)
        val screen = screen().get()

        AppUpdateHelper.checkForUpdates(screen, null)
        shadowOf(Looper.getMainLooper()).idle()
        val offer = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, dialogButton(R.id.cancel).visibility)

        // A second check right after the first falls inside the hour, so no new dialog appears and
        // the latest one is still the first offer.
        AppUpdateHelper.checkForUpdates(screen, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(offer, ShadowDialog.getLatestDialog())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.vending"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
        })
        dialogButton(R.id.confirm).performClick()
        // The confirm button opens the market details page for this app's own package name.
        assertEquals("market://details?id=" + app.packageName, shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun theSeedsVersionIsTheAppsOwnSoNoUpdateIsOffered() {
        // The server's seeded version is left as it is; only the time limit is cleared, so the
        // version comparison alone decides.
        AppPreferences.removeValue(PrefKey.lastUpdateCheckTime)

        AppUpdateHelper.checkForUpdates(screen().get(), null)
        shadowOf(Looper.getMainLooper()).idle()

        // No dialog at all shows that matching versions offer nothing.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theGeneralNoticeOpensInTheWebView() {
        val screen = screen().get()

        // The notice is fetched in the background, so the test waits until an activity has been
        // started.
        NoticeManager.fetchNotice(screen)
        StandIn.until { shadowOf(screen).peekNextStartedActivity() != null }

        val page = shadowOf(screen).nextStartedActivity
        assertEquals(EasiWebViewActivity::class.java.name, page.component!!.className)
        // Only the end of the URL is checked, which keeps the test independent of the server's
        // base URL.
        assertTrue(page.getStringExtra(AppConstants.loadUrlKey)!!.endsWith("notices/general/1"))
    }

    @Test
    fun agreeingOnTheTermsPageRecordsItAndClosesThePage() {
        // Resets the agreement flag so the later assertion can only pass if the page sets it.
        AppPreferences.setBoolean(PrefKey.userAgreed, false)
        val intent = Intent(app, EasiWebViewActivity::class.java)
                .putExtra(AppConstants.loadUrlKey, StandInServer.baseUrl() + "terms#FAQ")
                .putExtra(AppConstants.isTokenRequiredKey, true)
        val page = Robolectric.buildActivity(EasiWebViewActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.easiWebView)!!
        // The page inserts the locale query before the fragment: "terms#FAQ" is loaded as
        // "terms?locale=en#FAQ".
        assertEquals(StandInServer.baseUrl() + "terms?locale=en#FAQ", shadowOf(web).lastLoadedUrl)

        // Feeds the page's WebViewClient the app's close-and-agree link, just as a tap on a link
        // in the page would.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "easiwaycorp://close_webview_agree")

        assertTrue(AppPreferences.getBoolean(PrefKey.userAgreed, false))
        assertTrue(page.isFinishing)
    }
}
