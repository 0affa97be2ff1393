/*
 * Lets a user set a new password, either while logged in (confirming with the current password) or
 * from a link whose data URI carries a reset_token query parameter. onCreate reads that token,
 * shows or hides the current-password field, then wires listeners and validators. Tapping confirm
 * runs attemptSubmit, which checks every field before requestPasswordChange sends the request. The
 * result is shown in a dialog or a toast. The nullable resetToken is the one piece of shared
 * state, and it picks the visible fields, the checks, the API and what happens after success.
 */
package com.prisania.easiwaycorp.android.Views

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.EmptyModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.ChangePasswordParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.rengwuxian.materialedittext.validation.RegexpValidator
import kotlinx.android.synthetic.main.activity_change_password.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : BaseActivity() {

    /**
     * Null means the logged-in flow. It is set once in onCreate and read again at submit time and
     * in the success dialog.
     */
    private var resetToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_password)

        try {
            val data: Uri? = intent?.data
            // getQueryParameter returns null when the parameter is absent, and throws for
            // non-hierarchical URIs, which the catch absorbs; in both cases the logged-in flow is
            // used.
            this.resetToken = data?.getQueryParameter("reset_token")
        } catch (e: Exception) {

        }

        setupToolbar()

        // The current password is asked for only in the logged-in flow (no reset token).
        if (this.resetToken != null) {
            disableViews(currentPasswordHeaderTV, currentPasswordEt)
        } else {
            showViews(currentPasswordHeaderTV, currentPasswordEt)
        }

        setupListeners()
        setupValidators()
    }

    private fun setupToolbar() {
        setNavBarTitleRes(R.string.title_profile)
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
        applyLeftTransition()
    }

    private fun setupListeners() {
        confirmBtn.setOnClickListener { attemptSubmit() }

        // Validating on focus loss shows a field's error as soon as the user leaves it, not only
        // on submit.
        currentPasswordEt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                currentPasswordEt.validate()
            }
        }

        changePasswordEt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                changePasswordEt.validate()
            }
        }

        confirmPasswordEt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // The confirm field has no validator of its own because its rule depends on the
                // new password's value.
                isConfirmPasswordValid()
            }
        }
    }

    private fun setupValidators() {
        // Both fields need at least six word characters, so "abc12" fails and "abc123" passes.
        currentPasswordEt.addValidator(RegexpValidator(resources.getString(R.string.error_password_length), "\\w{6,}"))
        changePasswordEt.addValidator(RegexpValidator(resources.getString(R.string.error_password_length), "\\w{6,}"))
    }

    private fun attemptSubmit() {
        // canSubmit also records whether focus has been moved yet, so all checks still run and
        // show their errors, but only the first invalid field gets focus.
        var canSubmit = true

        // The current password is checked only in the logged-in flow, matching the hidden field.
        if (resetToken == null && !currentPasswordEt.validate()) {
            currentPasswordEt.requestFocus()
            canSubmit = false
        }

        if (!changePasswordEt.validate()) {
            if (canSubmit) changePasswordEt.requestFocus()
            canSubmit = false
        }

        if (!isConfirmPasswordValid()) {
            if (canSubmit) confirmPasswordEt.requestFocus()
            canSubmit = false
        }

        if (canSubmit) {
            requestPasswordChange()
        }
    }

    private fun isConfirmPasswordValid(): Boolean {
        var isValid = true

        // A mismatch is reported only when the new password itself is valid. For example, "abc123"
        // against "abc124" returns false with an error on the confirm field, while a too-short new
        // password returns true here and is caught by its own validator.
        if (changePasswordEt.validate()
                && changePasswordEt.text.toString() != confirmPasswordEt.text.toString()) {
            confirmPasswordEt.error = resources.getString(R.string.error_password_confirm_fail)
            isValid = false
        }

        return isValid
    }

    private fun requestPasswordChange() {
        showProgress()

        // new_password is always sent; each branch below adds either the login and current
        // password or the reset token.
        val param = ChangePasswordParam()
        with(param) {
            new_password = changePasswordEt.text.toString()
        }

        // A logged-in user confirms with the current password; a reset link carries a token instead
        val call: Call<EmptyModel> = if (resetToken == null) {
            param.login = AppPreferences.getString(PrefKey.userLogin)
            param.current_password = currentPasswordEt.text.toString()
            ApiClient.authApi.requestChangePassword(param)

        } else {
            param.reset_token = resetToken
            ApiClient.publicApi.requestChangePassword(param)
        }

        // The request runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, so they can touch views.
        call.enqueue(object: Callback<EmptyModel> {
            override fun onResponse(call: Call<EmptyModel>?, resp: Response<EmptyModel>?) {
                hideProgress()

                // Only a 2xx response counts as success; any other status gets the same toast as a
                // network failure.
                if (resp?.isSuccessful == true) {
                    ConfirmDialog(context, null, getStringSafe(R.string.txt_password_change_success), { }, {
                        // After success in the logged-in flow this screen just closes; in the
                        // reset flow the login screen is started instead.
                        if (resetToken == null) {
                            finish()
                            applyFadeTransition()
                        } else {
                            startLoginActivity()
                        }
                    }, true).show()
                } else {
                    Toast.makeText(context, R.string.profile_password_change_fail, Toast.LENGTH_LONG).show()
                }
            }

            // Called for network or conversion errors, when no HTTP response was received.
            override fun onFailure(call: Call<EmptyModel>?, t: Throwable?) {
                hideProgress()
                t?.printStackTrace()

                Toast.makeText(context, R.string.profile_password_change_fail, Toast.LENGTH_LONG).show()
            }

        })
    }
}
