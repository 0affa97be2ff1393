/*
 * Drives sign-up end to end. RegisterActivity checks the corporate code and each field, can scan a
 * card, and starts CertifyPhoneActivity with the form packed into a RegisterParam. That screen
 * sends an SMS code, which the test reads from the server's sms list, and verifying the code
 * creates the account. setUp starts the server and clears AppPreferences; the helpers wrap each
 * step and wait with StandIn.until for a toast or a ConfirmDialog, because the replies are
 * asynchronous.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.prisania.easiway.ewsharedlibrary.Models.Params.LoginParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.RegisterParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.CommonAPI.UIs.SearchActivity
import com.prisania.easiwaycorp.android.MyApplication
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.prisania.testsupport.Photo
import com.prisania.testsupport.StandIn
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.android.synthetic.main.common_search_activity.*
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

/** Sign up (C4) with the phone check of CertifyPhoneActivity, and the country code picker (C5). */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @Before
    fun setUp() {
        StandIn.start()
        AppPreferences.init(RuntimeEnvironment.getApplication())
        AppPreferences.clearAll()
    }

    /**
     * Opens the form and enters a corporate code, returning only once the field shows its verdict;
     * that verdict is read as the field's error text, even when the code is accepted.
     */
    private fun register(code: String = "HARBOUR1"): RegisterActivity {
        val screen = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        screen.corpCodeText.setText(code)
        // the answer comes after a second's pause in typing, as a message under the field
        StandIn.until { screen.corpCodeText.error != null }
        return screen
    }

    /**
     * Fills every field and then submits, so each validation message lands on its own field.
     */
    private fun RegisterActivity.fill(login: String, password: String, confirm: String, name: String, email: String, phone: String) {
        loginText.setText(login)
        passwordText.setText(password)
        confirmPasswordText.setText(confirm)
        nameText.setText(name)
        emailText.setText(email)
        phoneText.setText(phone)
        signUpBtn.performClick()
    }

    private fun scanCard(screen: RegisterActivity, card: CreditCard) {
        // Scans from the register screen, then waits for either a toast, shown on success, or a
        // ConfirmDialog, shown on refusal.
        screen.registerPaymentBtn.performClick()
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CardIOActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, card))
        StandIn.until { ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() is ConfirmDialog }
    }

    private fun certify(intent: Intent): CertifyPhoneActivity {
        val screen = Robolectric.buildActivity(CertifyPhoneActivity::class.java, intent).setup().get()
        // Clears older toasts, so the wait below sees only the reply to sending the code.
        ShadowToast.reset()
        screen.sendBtn.performClick()
        StandIn.until { ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() is ConfirmDialog }
        return screen
    }

    private fun CertifyPhoneActivity.verify(code: String) {
        codeField.setText(code)
        verifyBtn.performClick()
    }

    private fun dialogMessage(): String {
        StandIn.until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        return (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<TextView>(R.id.message).text.toString()
    }

    /**
     * The newest code sent to that number; last throws NoSuchElementException if no code was sent
     * to it.
     */
    private fun sentCode(phone: String) = StandInServer.store().sms().last { it.asJsonObject["to"].asString == phone }.asJsonObject["code"].asString

    @Test
    fun signingUpWithACardVerifiesThePhoneAndCreatesTheAccount() {
        val screen = register()
        // The welcome text arrives as the field's error, prefixed with five spaces.
        assertEquals("     " + screen.getString(R.string.format_welcome_corporate_signup, "Harbour Trading Ltd."), screen.corpCodeText.error.toString())
        // Sign up is fully opaque once the corporate code is accepted.
        assertEquals(1f, screen.signUpBtn.alpha)
        scanCard(screen, CreditCard("4111111111111111", 12, 2030, "123", null, null))
        assertEquals(screen.getString(R.string.txt_card_added_success), ShadowToast.getTextOfLatestToast())
        assertEquals("**** - 1111", screen.cardText.text.toString())
        // A crop that returns nothing is ignored, and the second pick then sets the photo.
        Photo.fromLibrary(screen, screen.photoField, cropped = null)
        Photo.fromLibrary(screen, screen.photoField)

        screen.fill("wufang", "wufang12", "wufang12", "Wu Fang", "wu.fang@harbour-trading.example", "13800000199")
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CertifyPhoneActivity::class.java.name, next.component!!.className)
        // Sign-up passes TRIP_EXTRA_KEY 8 to the phone screen.
        assertEquals(8, next.getIntExtra(AppConstants.TRIP_EXTRA_KEY, 0))

        val phone = certify(next)
        assertEquals(phone.getString(R.string.txt_certify_code_sent), ShadowToast.getTextOfLatestToast())
        // The code is looked up for the typed phone with the default country code in front of it.
        phone.verify(sentCode("+8613800000199"))
        assertEquals(phone.getString(R.string.txt_signup_success), dialogMessage())
        (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<View>(R.id.confirm).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(phone).nextStartedActivity.component!!.className)

        assertTrue(AppPreferences.getBoolean(PrefKey.needToRegisterCard, false))
        // the card waits in memory for the booking screen, never in the preferences
        assertEquals("4111111111111111/123/2030/12", (RuntimeEnvironment.getApplication() as MyApplication).cardRegisterInfo)
        // Every stored preference value is checked as text for the card number.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).all.values.any { "4111111111111111" in it.toString() })
        // The new account can sign in with the password it chose.
        assertTrue(ApiClient.publicApi.requestLogin(LoginParam("wufang", "wufang12", "password")).execute().isSuccessful)

        // signed in, the app loads the photo from the address in the user it saves
        StandIn.signIn("wufang", "wufang12")
        AppPreferences.saveUser(ApiClient.authApi.corporateFetchMe().execute().body())
        // The photo picked during sign-up is served back byte for byte.
        assertArrayEquals(Photo.file.readBytes(), Photo.served(AppPreferences.getString(PrefKey.profilePhoto)))
    }

    @Test
    fun theCorporateCodeAndEachFieldAreChecked() {
        val wrong = register("NOSUCH")
        assertEquals(wrong.getString(R.string.invalid_corp_code), wrong.corpCodeText.error.toString())
        // An unknown code disables the rest of the form.
        assertFalse(wrong.loginText.isEnabled)

        val screen = register()
        // Each field fails its own check in a single submit: a short login and password, an empty
        // name, an email containing a space, and a short phone.
        screen.fill("ab", "abc", "abc", "", "a b@harbour-trading.example", "123")
        assertEquals(screen.getString(R.string.error_id_length), screen.loginText.error.toString())
        assertEquals(screen.getString(R.string.error_password_length), screen.passwordText.error.toString())
        assertEquals(screen.getString(R.string.error_name_length), screen.nameText.error.toString())
        assertEquals(screen.getString(R.string.error_invalid_email), screen.emailText.error.toString())
        assertEquals(screen.getString(R.string.error_invalid_phonenumber), screen.phoneText.error.toString())

        screen.fill("wufang", "wufang12", "wufang13", "Wu Fang", "wu@mail.example", "13800000199")
        // Second pass: every field is now long enough, but the confirmation does not match and the
        // email's domain is not one the corporation allows.
        assertEquals(screen.getString(R.string.error_password_confirm_fail), screen.confirmPasswordText.error.toString())
        assertEquals(screen.getString(R.string.error_format_valid_email_domains, "harbour-trading.example"), screen.emailText.error.toString())
        // No phone screen is started while any error remains.
        assertNull(shadowOf(screen).nextStartedActivity)

        scanCard(screen, CreditCard("4111111111111112", 12, 2030, "123", null, null))
        // A card the server refuses shows error_card_register, and nothing is kept under
        // cardRegisterInfo.
        assertEquals(screen.getString(R.string.error_card_register), dialogMessage())
        assertNull(AppPreferences.getStringOrNull(PrefKey.cardRegisterInfo))

        // a corporation that names no allowed domains takes any address
        StandInServer.store().find("corporations", "1")!!.add("allowed_domains", JsonArray())
        // A fresh screen, so the corporation is fetched again after its domains were emptied.
        val open = register()
        open.fill("wufang", "wufang12", "wufang12", "Wu Fang", "wu@mail.example", "13800000199")
        assertEquals(CertifyPhoneActivity::class.java.name, shadowOf(open).nextStartedActivity.component!!.className)
    }

    @Test
    fun thePhoneCheckRefusesAWrongCodeAndATakenLogin() {
        val param = RegisterParam("employee", "Lin Two", "lin.two@harbour-trading.example", "password1", "+8613800000198",
                "en", "HARBOUR1", 1, null, null, "android")
        // Starts the phone screen directly with a login that already exists in the store.
        val intent = Intent().putExtra("dataParam", param).putExtra(AppConstants.TRIP_EXTRA_KEY, 8)
        val phone = certify(intent)

        // Any code except the one sent: 000000, or 111111 if the real code happens to be 000000.
        phone.verify("000000".takeIf { it != sentCode("+8613800000198") } ?: "111111")
        assertEquals(phone.getString(R.string.error_certify_code), dialogMessage())
        phone.verify(sentCode("+8613800000198"))
        // Waits for the dialog to change from the wrong-code message to the reply for the correct
        // code.
        StandIn.until { dialogMessage() != phone.getString(R.string.error_certify_code) }
        assertEquals(phone.getString(R.string.error_id_exist), dialogMessage())
    }

    @Test
    fun theCountryPickerFiltersAndReturnsTheCode() {
        val screen = register()
        screen.countryField.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(3, pick.requestCode)

        // Built from the very intent the form started, as the system would launch it.
        val picker = Robolectric.buildActivity(SearchActivity::class.java, pick.intent).setup().get()
        val all = picker.searchList.adapter.count
        // Filtering and then clearing the search text must restore the full list.
        picker.search.setText("united")
        picker.search.setText("")
        assertEquals(all, picker.searchList.adapter.count)
        picker.search.setText("hong")
        // Exactly one country matches.
        assertEquals(1, picker.searchList.adapter.count)
        val row = picker.searchList.adapter.getView(0, null, picker.searchList)
        picker.onClickItem(row)
        val result = shadowOf(picker).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        // Hands the picker's result back to the form, which then shows the chosen code.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, result)
        assertEquals("+852", screen.countryCode.text.toString())
    }
}
