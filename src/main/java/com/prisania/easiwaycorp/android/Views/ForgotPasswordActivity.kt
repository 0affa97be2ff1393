/*
 * Lets a user ask for a password-reset email by typing an account ID and pressing confirm.
 * onCreate builds the screen, wires up the field and the button, and starts the button dimmed;
 * typing then sets its opacity by the input's length. Confirm sends the ID through the public API
 * asynchronously, and a progress indicator stays up until the callback hides it. The result is
 * shown in a dialog, or in a toast when the request itself fails.
 */
package com.prisania.easiwaycorp.android.Views

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.EmptyModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.ResetPasswordParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import kotlinx.android.synthetic.main.activity_forgot_password.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setupNavBar()
        bindListeners()
        // The field starts empty, so the button starts dimmed; the text watcher below brightens it
        // once enough characters are typed.
        setViewAlphaOff(confirmBtn, 0.3f)
    }

    private fun setupNavBar() {
        setNavBarTitleRes(R.string.title_new_password)
        setNavBarLeftButton(BaseActivity.DisplayState.HIDE)
        setNavBarRightButton(BaseActivity.DisplayState.SHOW)
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        setNavBarRightIcon(R.drawable.btn_close_n)
    }

    override fun onNavBarLeftBtnPressed(v: View) {
    }

    /**
     * The close icon on the right runs the base class's left-button behaviour, because the left
     * button is hidden and its own handler is empty.
     */
    override fun onNavBarRightBtnPressed(v: View) {
        super.onNavBarLeftBtnPressed(v)
    }

    private fun bindListeners() {
        confirmBtn.setOnClickListener {
            sendResetRequest()
        }

        accountIdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Three or more characters, such as "abc", set the button to full opacity; two or
                // fewer, such as "ab", set it back to 0.3.
                if (accountIdEt.length() <= 2) {
                    setViewAlphaOff(confirmBtn, 0.3f)
                } else {
                    setViewAlphaOn(confirmBtn, 1.0f)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun sendResetRequest() {
        showProgress()
        val data = ResetPasswordParam()
        data.login = accountIdEt.text.toString()

        ApiClient.instance.publicApi.requestPasswordResetEmail(data).enqueue(object : Callback<EmptyModel> {
            override fun onResponse(call: Call<EmptyModel>?, response: Response<EmptyModel>?) {
                hideProgress()
                // A null or unsuccessful response is reported as user not found; only a successful
                // one reaches the login screen, through the dialog's second callback.
                if (response != null && response.isSuccessful) {
                    ConfirmDialog(context, null, getStringSafe(R.string.txt_reset_password_email_sent), {}, { startLoginActivity() }, true).show()
                } else {
                    ConfirmDialog(context, null, getStringSafe(R.string.error_signin_user_not_found), {}, {}, true).show()
                }
            }

            override fun onFailure(call: Call<EmptyModel>?, t: Throwable?) {
                hideProgress()
                t?.printStackTrace()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }

        })
    }
}
