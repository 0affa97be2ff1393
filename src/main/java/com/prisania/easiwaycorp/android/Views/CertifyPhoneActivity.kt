/*
 * Verifies the phone number in the launching intent's registration data with an SMS code, then
 * sends that data to the server. onCreate reads the data and flags from the intent and wires two
 * buttons: one asks for a code, the other checks it. A passed check hands off to createAccount or
 * updateProfile, depending on certifyType. Both build multipart requests from the same dataParam
 * and send any rejection to showSubmitError. Each request shows the progress indicator before it
 * is queued and hides it in both Retrofit callbacks.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import brand.Brand
import com.prisania.easiway.ewsharedlibrary.Models.EmptyModel
import com.prisania.easiway.ewsharedlibrary.Models.RegisterModel
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.CertifyParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.RegisterParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.AppConfig
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import kotlinx.android.synthetic.main.activity_certify_phone.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * Checks the phone number with a code sent by SMS, then creates the account (opened from sign-up,
 * TRIP_EXTRA_KEY 8) or updates the profile (opened from edit profile, TRIP_EXTRA_KEY 9).
 */
class CertifyPhoneActivity : BaseActivity() {

    /**
     * Filled only from the intent; if the extra is absent, the phone shown is null, and
     * createAccount and updateProfile return before any request.
     */
    private var dataParam: RegisterParam? = null
    /**
     * Decides in photoPart whether the photo file is sent at all.
     */
    private var isSetPhoto = false
    /**
     * Read under the key "isCardADD"; the key is case-sensitive, so it must match the sender
     * exactly.
     */
    private var isCardAdd = false
    /**
     * Only 8 and 9 lead anywhere after a passed check; the default 0 leaves the screen as it is.
     */
    private var certifyType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certify_phone)

        dataParam = intent.getParcelableExtra("dataParam")
        isSetPhoto = intent.getBooleanExtra("isSetPhoto", false)
        isCardAdd = intent.getBooleanExtra("isCardADD", false)
        certifyType = intent.getIntExtra(AppConstants.TRIP_EXTRA_KEY, 0)

        setupToolbar()
        phoneTv.text = dataParam?.phone

        // Both listeners read dataParam at click time, so the extras are read before they are
        // wired.
        sendCodeBtn.setOnClickListener { requestCode() }
        confirmBtn.setOnClickListener { checkCode() }
    }

    private fun setupToolbar() {
        setNavBarTitleRes(R.string.title_verify_mobile_number)
        setNavBarLeftButton(DisplayState.SHOW)
        setNavBarRightButton(DisplayState.HIDE)
        setNavBarTextButtons(DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_back_n)
    }

    override fun onNavBarLeftBtnPressed(v: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, so the slide animation applies to the finishing
        // activity.
        applyLeftTransition()
    }

    private fun certifyParam(): CertifyParam {
        // Built fresh on each call, so the typed code only ever travels with checkCode's request.
        val param = CertifyParam()
        param.phone = dataParam?.phone
        param.locale = getStringSafe(R.string.locale)
        return param
    }

    private fun requestCode() {
        showProgress()
        ApiClient.instance.publicApi.requestCertifyCode(certifyParam()).enqueue(object : Callback<EmptyModel> {
            override fun onResponse(call: Call<EmptyModel>?, response: Response<EmptyModel>?) {
                hideProgress()
                // A null response and any non-2xx status both count as a rejected phone number.
                if (response != null && response.isSuccessful) {
                    Toast.makeText(context, getStringSafe(R.string.txt_certify_code_sent), Toast.LENGTH_SHORT).show()
                } else {
                    ConfirmDialog(context, null, getStringSafe(R.string.error_invalid_phonenumber), {}, {}, true).show()
                }
            }

            override fun onFailure(call: Call<EmptyModel>?, t: Throwable?) {
                hideProgress()
                t?.printStackTrace()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun checkCode() {
        val param = certifyParam()
        // The text is sent as typed, including an empty string; the server alone judges it.
        param.code = codeEt.text.toString()
        showProgress()
        ApiClient.instance.publicApi.requestCertifyCheck(param).enqueue(object : Callback<EmptyModel> {
            override fun onResponse(call: Call<EmptyModel>?, response: Response<EmptyModel>?) {
                hideProgress()
                if (response != null && response.isSuccessful) {
                    // A successful check with a certifyType other than 8 or 9 only hides the
                    // progress indicator.
                    when (certifyType) {
                        8 -> createAccount()
                        9 -> updateProfile()
                    }
                } else {
                    ConfirmDialog(context, null, getStringSafe(R.string.error_certify_code), {}, {}, true).show()
                }
            }

            override fun onFailure(call: Call<EmptyModel>?, t: Throwable?) {
                hideProgress()
                t?.printStackTrace()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }
        })
    }

    // The photo part goes only when a photo was set on the screen that opened this one.
    private fun photoPart(file: File): MultipartBody.Part? =
            if (isSetPhoto) MultipartBody.Part.createFormData("photo", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file)) else null

    /**
     * A null field becomes an empty part rather than being left out, so every form field is always
     * sent.
     */
    private fun text(s: String?): RequestBody = createTextRequestBody(s ?: AppConstants.emptyString)

    private fun createAccount() {
        val p = dataParam ?: return
        // RegisterActivity writes the cropped photo here
        val photo = if (AppConfig.brand == Brand.Prisania) File("/sdcard/sampleapp/photo_corp.jpg") else File("/sdcard/brand/photo.jpg")
        showProgress()
        // The arguments are passed by position, so this order must match the API method's
        // parameter order. corporate_id is turned into a string first, and becomes empty if null.
        ApiClient.instance.publicApi.requestCreateAccount(photoPart(photo), text(p.login), text(p.name), text(p.email),
                text(p.password), text(p.phone), text(p.locale), text(p.code), text(p.corporate_id?.toString()),
                text(p.channel_id), text(p.baidu_user_id), text(p.platform)).enqueue(object : Callback<RegisterModel> {
            override fun onResponse(call: Call<RegisterModel>?, response: Response<RegisterModel>?) {
                hideProgress()
                if (response != null && response.isSuccessful) {
                    // The booking screen registers the card saved by RegisterActivity after the first login
                    if (isCardAdd) {
                        // This preference is set only when the account is actually created, never
                        // on a failed sign-up.
                        AppPreferences.setBoolean(PrefKey.needToRegisterCard, true)
                    }
                    // startLoginActivity runs from the dialog's second callback, not as soon as
                    // the account exists.
                    ConfirmDialog(context, null, getStringSafe(R.string.txt_signup_success), {}, { startLoginActivity() }, true).show()
                } else {
                    showSubmitError(response)
                }
            }

            override fun onFailure(call: Call<RegisterModel>?, t: Throwable?) {
                hideProgress()
                t?.printStackTrace()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun updateProfile() {
        val p = dataParam ?: return
        showProgress()
        // EditProfileActivity writes the cropped photo to getRootDirectory()
        ApiClient.instance.getAuthApi().requestProfileUpdate(photoPart(getRootDirectory()), text(p.name), text(p.email), text(p.phone))
                .enqueue(object : Callback<UserModel> {
                    override fun onResponse(call: Call<UserModel>?, response: Response<UserModel>?) {
                        hideProgress()
                        if (response != null && response.isSuccessful) {
                            // The returned user is stored before the dialog appears, so the rest
                            // of the app sees the new profile at once.
                            AppPreferences.saveUser(response.body())
                            // The result is set before the dialog, so the caller still gets
                            // RESULT_OK if this screen finishes another way.
                            setResult(Activity.RESULT_OK)
                            ConfirmDialog(context, null, getStringSafe(R.string.txt_profile_change_success), {}, {
                                val intent = Intent(context, SettingActivity::class.java)
                                // Clears the activities above an existing SettingActivity and
                                // returns to it, rather than stacking a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                startActivity(intent)
                                finish()
                                applyFadeTransition()
                            }, true).show()
                        } else {
                            showSubmitError(response)
                        }
                    }

                    override fun onFailure(call: Call<UserModel>?, t: Throwable?) {
                        hideProgress()
                        t?.printStackTrace()
                        Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    // As in EditProfileActivity: only an error body of exactly "user_exists" gets its own message
    private fun showSubmitError(response: Response<*>?) {
        val message = try {
            // errorBody().string() can be read only once and may throw, so it is read here a
            // single time. The catch falls back to the generic message.
            if (response?.errorBody()?.string() == "user_exists") getStringSafe(R.string.error_id_exist) else getStringSafe(R.string.err_submit)
        } catch (e: Exception) {
            e.printStackTrace()
            getStringSafe(R.string.err_submit)
        }
        ConfirmDialog(context, null, message, {}, {}, true).show()
    }
}
