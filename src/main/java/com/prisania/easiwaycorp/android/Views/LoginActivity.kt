/*
 * Runs the login screen: the id and password fields drive the login button's look, and submitting
 * checks the password length locally, then requests tokens from the public API. On success the
 * tokens are stored and fetchUserInfo loads the profile. It then resets app state and opens
 * NewTripActivity in place of this screen. Failed token requests become dialogs with messages
 * chosen from the server's error fields, and network failures become a toast. A progress indicator
 * is shown before each request and hidden first thing in every callback.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.Params.LoginParam
import com.prisania.easiway.ewsharedlibrary.Models.Responses.ErrorResponseModel
import com.prisania.easiway.ewsharedlibrary.Models.TokenModel
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.AppUpdateHelper
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import com.jakewharton.rxbinding.widget.editorActionEvents
import kotlinx.android.synthetic.main.login_activity.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.login_activity)

        // Actions
        passwordET.editorActionEvents().subscribe(
                { event ->
                    if (event.actionId() == EditorInfo.IME_ACTION_DONE) {
                        // The keyboard's done key submits the form just like the login button.
                        attemptLogin()
                    }
                },
                { error ->
                    error.printStackTrace()
                }
        )

        titleTV.text = getStringSafe(R.string.title_welcome)

        bindInputEvents()

        // The button starts in the same dimmed state, alpha 0.3, that updateLoginButton picks for
        // empty fields.
        setViewAlphaOff(loginBtn, 0.3f)
    }

    private fun bindInputEvents() {
        // The empty map turns each click event into Unit, so only the fact of a click reaches
        // subscribe.
        RxView.clicks(loginBtn)
                .map { }
                .subscribe { attemptLogin() }

        RxView.clicks(forgotBtn)
                .map { }
                .subscribe {
                    val intent = Intent(context, ForgotPasswordActivity::class.java)
                    startActivity(intent)
                    // Only the forgot-password screen opens with the right-side transition.
                    // Sign-up uses the default one.
                    applyRightTransition()
                }

        RxView.clicks(signUpBtn)
                .map { }
                .subscribe {
                    val intent = Intent(context, RegisterActivity::class.java)
                    startActivity(intent)
                }

        // RxTextView.textChanges emits the field's current text when subscribed, so
        // updateLoginButton also runs once here at bind time.
        RxTextView.textChanges(idET).subscribe {
            updateLoginButton()
        }

        RxTextView.textChanges(passwordET).subscribe {
            updateLoginButton()
        }
    }

    private fun updateLoginButton() {
        // Both fields must be non-empty. For example, id "a" with an empty password gives alpha
        // 0.3, and typing one password character gives 1.
        if (idET.length() != 0 && passwordET.length() != 0)
            setViewAlphaOn(loginBtn, 1f)
        else setViewAlphaOff(loginBtn, 0.3f)
    }

    /**
     * Local validation must pass before any request is sent. A failed check shows a dialog and
     * returns before showProgress, so no progress indicator is left visible.
     */
    private fun attemptLogin() {

        val msg = validatePassword()

        if (msg != null) {
            ConfirmDialog(context = context, title = null, message = msg, cancelListener = {  }, confirmListener = {  }, mandatory = false).show()
            return
        }

        showProgress()

        val loginParam = LoginParam()
        loginParam.username = idET.text.toString()
        loginParam.password = passwordET.text.toString()
        // The fixed "password" grant sends the username and password directly in exchange for
        // tokens.
        loginParam.grant_type = "password"

        ApiClient.instance.publicApi.requestLogin(loginParam)
                .enqueue(object: Callback<TokenModel> {
                    // A null response does nothing beyond hiding the progress indicator.
                    override fun onResponse(call: Call<TokenModel>, response: Response<TokenModel>?) {
                        hideProgress()
                        response?.let {
                            if (!response.isSuccessful) {
                                try {
                                    // Reading or parsing the error body can throw. The catch then
                                    // shows the default message.
                                    val errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponseModel::class.java)
                                    var showCancel = true
                                    // This default message stays unless one of the error codes
                                    // below matches.
                                    var msg = getStringSafe(R.string.wrong_email_password)

                                    // For example, an "invalid_grant" error whose description
                                    // equals AppConstants.invalidPasswordError gets the
                                    // invalid-password text. Any other description under
                                    // "invalid_grant" keeps the default.
                                    if (errorResponse.error == "invalid_grant") {
                                        if (errorResponse.error_description == AppConstants.invalidPasswordError) {
                                            msg = getStringSafe(R.string.error_signin_invalid_password)
                                        } else if (errorResponse.error_description == AppConstants.userNotFoundError) {
                                            msg = getStringSafe(R.string.error_signin_user_not_found)
                                        }
                                    } else if (errorResponse.error == AppConstants.userAccountKey) {
                                        msg = getStringSafe(R.string.error_signin_customer_user)
                                        // Only this case makes the dialog mandatory, because
                                        // showCancel becomes false.
                                        showCancel = false
                                    }

                                    val dialog = ConfirmDialog(context = context, title = null, message = msg, cancelListener = {  },
                                            confirmListener = {
                                                if (errorResponse.error == AppConstants.userAccountKey) {
                                                    // Confirming the dialog for the userAccountKey case
                                                    // launches the app named by
                                                    // AppConstants.appPackageName. For every other
                                                    // error, confirm does nothing.
                                                    AppUpdateHelper.launchApp(applicationContext, AppConstants.appPackageName)
                                                }
                                            }, mandatory = !showCancel)

                                    dialog.show()
                                } catch (error: Exception) {
                                    error.printStackTrace()
                                    ConfirmDialog(context = context, title = null, message = getStringSafe(R.string.wrong_email_password), cancelListener = {  }, confirmListener = {  }, mandatory = false).show()
                                }
                                // Ends the error path so the success branch below never runs for a
                                // failed response.
                                return
                            } else {
                                // Save Access and Refresh Token
                                val tokenModel = response.body()

                                // Both tokens are written to preferences before fetchUserInfo
                                // starts the next request.
                                AppPreferences.setString(PrefKey.accessToken, tokenModel.access_token)
                                AppPreferences.setString(PrefKey.refreshToken, tokenModel.refresh_token)

                                // Fetch User Information
                                fetchUserInfo()
                            }
                        }
                    }

                    // Transport failures show the connectivity toast, whatever the Throwable was.
                    override fun onFailure(call: Call<TokenModel>, t: Throwable) {
                        hideProgress()
                        Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * This is the second step after a successful token response. It shows its own progress
     * indicator and hides it in each callback.
     */
    fun fetchUserInfo() {
        showProgress()

        ApiClient.instance.authApi.corporateFetchMe()
                .enqueue(object: Callback<UserModel> {
                    override fun onResponse(call: Call<UserModel>, response: Response<UserModel>?) {
                        hideProgress()
                        response?.let {
                            // An unsuccessful or null response only hides progress and leaves the
                            // user on this screen with no message.
                            if (response.isSuccessful) {
                                val userInfo = response.body()
                                AppPreferences.saveUser(userInfo)

                                logUserInfo(userInfo.id, userInfo.email, userInfo.name)

                                // add company location
                                addCompanyLocationToRecent()

                                // Session, cache and drafts are cleared after the new user is
                                // saved and before the next screen starts.
                                app.clearSession()
                                app.clearCache()
                                app.clearDrafts()

                                val intent = Intent(context, NewTripActivity::class.java)
                                // The isFirstKey extra is always true on this path.
                                intent.putExtra(AppConstants.isFirstKey, true)

                                startActivity(intent)
                                // Finishing removes the login screen from the back stack, so Back
                                // from NewTripActivity does not return here.
                                finish()
                                applyFadeTransition()
                            }
                        }
                    }

                    override fun onFailure(call: Call<UserModel>?, t: Throwable?) {
                        hideProgress()

                        t?.printStackTrace()
                        Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show()
                    }

                })

    }
    /**
     * Only the password is checked, and only its length. Five characters return the length error
     * message, while six or more return null and let attemptLogin proceed. The id field is not
     * validated here.
     */
    private fun validatePassword(): String? {

        var msg: String? = null

        if (passwordET.length() < 6) {
            msg = getStringSafe(R.string.error_password_length)
        }

        return msg
    }
}
