/*
 * Exercises the settings, edit-profile and phone-check screens through Robolectric against
 * StandInServer. setUp starts the server and wipes AppPreferences, so every test begins with
 * nothing saved; signIn then stores the refresh token and the fetched user, which the screens read
 * during setup. The tests type into the synthetic view properties, click, and check the outcome on
 * the screen, in the preferences and in the server's account record, waiting through dialog for
 * ConfirmDialogs that follow server replies. The phone screen's views are imported under other
 * names because edit-profile has its own confirmBtn, which is aliased as saveBtn.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.Params.RegisterParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.CommonAPI.rest.AuthManager
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.Photo
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_edit_profile.*
import kotlinx.android.synthetic.main.activity_setting.*
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import kotlinx.android.synthetic.main.activity_certify_phone.codeEt as codeField
import kotlinx.android.synthetic.main.activity_certify_phone.confirmBtn as verifyBtn
import kotlinx.android.synthetic.main.activity_certify_phone.sendCodeBtn as sendBtn
import kotlinx.android.synthetic.main.activity_edit_profile.confirmBtn as saveBtn

/** Settings (C24) and edit profile (C25), with the phone check of CertifyPhoneActivity. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * A getter, so each use reads the current Robolectric application instead of one captured when
     * the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.start()
        // init must come before clearAll; clearing removes whatever an earlier test saved.
        AppPreferences.init(app)
        AppPreferences.clearAll()
    }

    private fun signIn(login: String, password: String) {
        val tokens = StandIn.signIn(login, password)
        // Keeps the refresh token as well as the user, so the logout test has real tokens to
        // clear.
        AppPreferences.setString(PrefKey.refreshToken, tokens.refresh_token)
        AppPreferences.saveUser(ApiClient.authApi.corporateFetchMe().execute().body())
    }

    private fun dialog(): ConfirmDialog {
        // Returns at once if the latest dialog is already a ConfirmDialog; otherwise it waits for
        // the one that follows a server reply.
        StandIn.until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        return ShadowDialog.getLatestDialog() as ConfirmDialog
    }

    private fun ConfirmDialog.message() = findViewById<TextView>(R.id.message).text.toString()

    /**
     * The server's record of the account, used to check what was actually saved.
     */
    private fun account(login: String) = StandInServer.store().accountByLogin(login)

    @Test
    fun settingsShowTheProfileAndShareTheCorporateCode() {
        signIn("approver", "approver1")
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        assertEquals("Chen Jing", screen.nameTv.text.toString())
        // The approver's role is shown as the manager position.
        assertEquals(screen.getString(R.string.position_manager), screen.findViewById<TextView>(R.id.authorityTv).text.toString())
        assertEquals(View.VISIBLE, screen.corpCodeField.visibility)
        // Only this corporate-code field starts the share.
        screen.corpCodeField.performClick()
        // The started activity is a chooser; the actual ACTION_SEND intent travels in its
        // EXTRA_INTENT.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(screen.getString(R.string.format_corpcode_share, "HARBOUR1", "http://download.example/corp"), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anEmployeeSeesNoCorporateCode() {
        signIn("employee", "employee1")
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        // For an employee the corporate-code field is gone and a blank view takes its place.
        assertEquals(View.GONE, screen.corpCodeField.visibility)
        assertEquals(View.VISIBLE, screen.corpCodeBlank.visibility)
    }

    @Test
    fun loggingOutClearsEveryTokenAndOpensLogin() {
        signIn("employee", "employee1")
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        screen.logoutBtn.performClick()
        val ask = dialog()
        assertEquals(screen.getString(R.string.confirm_logout), ask.message())
        // Nothing is cleared until the confirm button in the dialog is pressed.
        ask.findViewById<View>(R.id.confirm).performClick()

        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        // Logout must leave no access token, empty the whole easiway_data preferences file, and
        // null AuthManager's private bearerHeaders, which is read by reflection.
        assertEquals("", AppPreferences.getString(PrefKey.accessToken))
        assertTrue(app.getSharedPreferences("easiway_data", Context.MODE_PRIVATE).all.isEmpty())
        val bearer = AuthManager::class.java.getDeclaredField("bearerHeaders").apply { isAccessible = true }
        assertNull(bearer.get(AuthManager.getInstance()))
    }

    @Test
    fun editingNameAndEmailUpdatesTheProfile() {
        signIn("employee", "employee1")
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        assertEquals("+86", screen.countryCode.text.toString())
        assertEquals("13800000101", screen.phoneEt.text.toString())
        // Save is dimmed to 0.3 before any edit is made.
        assertEquals(0.3f, screen.saveBtn.alpha)
        screen.nameEt.setText("Lin Wei-Ming")
        screen.emailEt.setText("weiming@harbour-trading.example")
        // Picks and crops a photo from the library, so the save also sends a picture, checked
        // below.
        Photo.fromLibrary(screen, screen.findViewById(R.id.photoIv))
        screen.saveBtn.performClick()

        val done = dialog()
        assertEquals(screen.getString(R.string.txt_profile_change_success), done.message())
        assertEquals("Lin Wei-Ming", AppPreferences.getString(PrefKey.userName))
        assertEquals("weiming@harbour-trading.example", account("employee")["email"].asString)
        // The server must serve back exactly the picked file's bytes from the address saved in
        // profilePhoto.
        assertArrayEquals(Photo.file.readBytes(), Photo.served(AppPreferences.getString(PrefKey.profilePhoto)))
        done.findViewById<View>(R.id.confirm).performClick()
        val back = shadowOf(screen).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, back.component!!.className)
        // CLEAR_TOP together with REORDER_TO_FRONT brings back the existing settings screen
        // instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.flags)
    }

    @Test
    fun aCancelledCameraOrACropWithoutAPictureChangesNothing() {
        signIn("employee", "employee1")
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val (camera, shot) = Photo.fromCamera(screen, screen.findViewById(R.id.photoIv))
        // Opening the camera creates the file for the shot before any picture is taken.
        assertTrue(shot.exists())
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null)
        // A cancelled camera starts no crop and deletes the file it had prepared.
        assertNull(shadowOf(screen).nextStartedActivityForResult)
        assertFalse(shot.exists())

        // A crop that returns no picture leaves Save dimmed, as if nothing had changed.
        Photo.fromLibrary(screen, screen.findViewById(R.id.photoIv), cropped = null)
        assertEquals(0.3f, screen.saveBtn.alpha)
    }

    @Test
    fun aNewPhoneFromThePickedCountryIsVerifiedFirst() {
        signIn("employee", "employee1")
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        screen.countryField.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        // The country picker is started with request code 3; the reply here has the shape the
        // picker sends, result SUCCESS plus the code.
        assertEquals(3, pick.requestCode)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("result", "SUCCESS").putExtra("code", "+852"))
        screen.phoneEt.setText("91234567")
        // A changed phone number turns Save into a verify button.
        assertEquals(screen.getString(R.string.title_verify_mobile_number), screen.saveBtn.text.toString())
        screen.saveBtn.performClick()

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CertifyPhoneActivity::class.java.name, next.component!!.className)
        // The phone screen gets TRIP_EXTRA_KEY 9 and the full number, the country code joined to
        // the digits typed.
        assertEquals(9, next.getIntExtra(AppConstants.TRIP_EXTRA_KEY, 0))
        assertEquals("+85291234567", next.getParcelableExtra<RegisterParam>("dataParam")!!.phone)
        val phone = Robolectric.buildActivity(CertifyPhoneActivity::class.java, next).setup().get()
        phone.sendBtn.performClick()
        StandIn.until { ShadowToast.getLatestToast() != null }
        // Reads the code the server recorded as sent, the last entry in its SMS list.
        phone.codeField.setText(StandInServer.store().sms().last().asJsonObject["code"].asString)
        phone.verifyBtn.performClick()

        assertEquals(phone.getString(R.string.txt_profile_change_success), dialog().message())
        assertEquals("+85291234567", account("employee")["phone"].asString)
        // On success the phone screen returns RESULT_OK to the edit screen.
        assertEquals(Activity.RESULT_OK, shadowOf(phone).resultCode)
    }

    @Test
    fun fieldChecksAndATakenEmail() {
        signIn("employee", "employee1")
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        screen.nameEt.setText("")
        screen.emailEt.setText("not-an-email")
        screen.phoneEt.setText("123")
        screen.saveBtn.performClick()
        // An empty name, a malformed email and a too-short phone each set an error on their own
        // field, and no dialog appears.
        assertEquals(screen.getString(R.string.error_name_length), screen.nameEt.error.toString())
        assertEquals(screen.getString(R.string.error_invalid_email), screen.emailEt.error.toString())
        assertEquals(screen.getString(R.string.error_invalid_phonenumber), screen.phoneEt.error.toString())
        assertNull(ShadowDialog.getLatestDialog())

        screen.nameEt.setText("Lin Wei")
        // An address the server already holds for another account, so the save is refused with
        // error_id_exist and the account keeps its own email.
        screen.emailEt.setText("chen.jing@harbour-trading.example")
        screen.phoneEt.setText("13800000101")
        screen.saveBtn.performClick()
        assertEquals(screen.getString(R.string.error_id_exist), dialog().message())
        assertEquals("lin.wei@harbour-trading.example", account("employee")["email"].asString)
    }
}
