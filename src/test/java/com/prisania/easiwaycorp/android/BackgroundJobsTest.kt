package com.prisania.easiwaycorp.android

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.prisania.easiway.ewsharedlibrary.Models.Params.LoginParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.AppUpdateHelper
import com.prisania.easiwaycommon.Utils.NoticeManager
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycommon.Utils.Push.AliyunMessageReceiver
import com.prisania.easiwaycommon.Utils.Push.BaiduPushMessageReceiver
import com.prisania.easiwaycorp.android.CommonAPI.UIs.ClaimActivity
import com.prisania.easiwaycorp.android.Views.EasiWebViewActivity
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** Push, update check, notice and the web view, each run through the app's own code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class BackgroundJobsTest {

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun setUp() {
        StandIn.start()
        val tokens = ApiClient.publicApi.requestLogin(LoginParam("employee", "employee1", "password")).execute().body()
        AppPreferences.setString(PrefKey.accessToken, tokens.access_token)
    }

    private fun awaitMain(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("no answer from the stand-in server")
    }

    private fun screen() = Robolectric.buildActivity(ClaimActivity::class.java).setup()

    private fun postedTexts() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { shadowOf(it).contentText.toString() }

    private fun cancelButton() = (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.cancel)!!

    @Test
    fun aPushIsNotifiedAndAskedAboutOverTheScreenInFront() {
        screen()
        AliyunMessageReceiver().onReceive(app, Intent("com.alibaba.sdk.android.push.RECEIVE")
                .putExtra("content", """{"msg":"Your driver has arrived","trip":"7"}"""))

        assertEquals(listOf("Your driver has arrived"), postedTexts())
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmDialog)
    }

    @Test
    fun withNoScreenInFrontAPushIsOnlyNotified() {
        screen().pause()
        BaiduPushMessageReceiver().onMessage(app, """{"description":"Trip approved"}""", null)

        assertEquals(listOf("Trip approved"), postedTexts())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aRequiredNewerVersionAsksToUpdateWithoutCancel() {
        StandInServer.store().section("versions").getAsJsonObject("android").addProperty("last_required", "3.0")

        AppUpdateHelper.checkForUpdates(screen().get(), null)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, cancelButton().visibility)
    }

    @Test
    fun aNewerOptionalVersionIsOfferedAtMostOnceAnHour() {
        StandInServer.store().section("versions").getAsJsonObject("android").addProperty("last", "3.0")
        AppPreferences.removeValue(PrefKey.lastUpdateCheckTime)
        val screen = screen().get()

        AppUpdateHelper.checkForUpdates(screen, null)
        shadowOf(Looper.getMainLooper()).idle()
        val offer = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, cancelButton().visibility)

        AppUpdateHelper.checkForUpdates(screen, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(offer, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theGeneralNoticeOpensInTheWebView() {
        val screen = screen().get()

        NoticeManager.fetchNotice(screen)
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }

        val page = shadowOf(screen).nextStartedActivity
        assertEquals(EasiWebViewActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra(AppConstants.loadUrlKey)!!.endsWith("notices/general/1"))
    }

    @Test
    fun agreeingOnTheTermsPageRecordsItAndClosesThePage() {
        AppPreferences.setBoolean(PrefKey.userAgreed, false)
        val intent = Intent(app, EasiWebViewActivity::class.java)
                .putExtra(AppConstants.loadUrlKey, StandInServer.baseUrl() + "terms#FAQ")
                .putExtra(AppConstants.isTokenRequiredKey, true)
        val page = Robolectric.buildActivity(EasiWebViewActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.easiWebView)!!
        assertEquals(StandInServer.baseUrl() + "terms?locale=en#FAQ", shadowOf(web).lastLoadedUrl)

        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "easiwaycorp://close_webview_agree")

        assertTrue(AppPreferences.getBoolean(PrefKey.userAgreed, false))
        assertTrue(page.isFinishing)
    }
}
