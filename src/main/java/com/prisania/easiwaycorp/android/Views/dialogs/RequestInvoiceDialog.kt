/*
 * Asks the server to e-mail an invoice receipt to an address the user can edit, prefilled from the
 * stored e-mail preference. Tapping send checks only that the field is not blank, disables the
 * button and enqueues requestInvoiceReceiptEmail with the invoice id. The callback then either
 * shows a success toast and dismisses, or shows an error toast and re-enables the button. Cancel
 * closes the dialog without contacting the server.
 */
package com.prisania.easiwaycorp.android.Views.dialogs

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestInvoiceDialog(context: Context, private val invoice: InvoiceModel
) : AlertDialog(context, R.style.CustomDialogTheme), CommonUtils {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val windowLayoutParams = window.attributes

        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = windowLayoutParams
        // Lets the soft keyboard come up for the e-mail field
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // The keyboard is asked to show whenever this window gains focus, so the user can edit the
        // address at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        setContentView(R.layout.dialog_request_invoice)

        val email        = AppPreferences.getString(PrefKey.email)
        val emailET      = findViewById<EditText>(R.id.emailET) as EditText

        emailET.setText(email)

        val emailBtn     = findViewById<Button>(R.id.confirm) as Button
        val cancelBtn    = findViewById<Button>(R.id.cancel) as Button

        emailBtn.setTypeface(null, Typeface.NORMAL)
        cancelBtn.setTypeface(null, Typeface.NORMAL)

        emailBtn.setOnClickListener {
            // The text is read at tap time, so any edits to the prefilled address are what gets
            // sent; this value shadows the stored one above.
            val email = emailET.text.toString()

            // Only empty or whitespace-only text is refused; no address format check happens
            // before the request.
            if (email.isBlank()) {
                Toast.makeText(context, R.string.error_invalid_email, Toast.LENGTH_SHORT).show()
            } else {
                // Disabled so repeated taps cannot send duplicate requests while one is in flight.
                // A refused reply or onFailure turns it back on.
                emailBtn.isEnabled = false
                val EAI = ApiClient.authApi
                // The request is sent only when the invoice has an id.
                invoice.id?.let {
                    EAI.requestInvoiceReceiptEmail(it, email).enqueue(object : Callback<ResponseBody> {
                        // Retrofit calls this for every HTTP reply, error statuses included. On
                        // Android it runs on the main thread, so toasts and dismiss are allowed
                        // here. A refused reply re-enables the button so the address can be fixed.
                        override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                            // isSuccessful covers status codes 200 to 299; anything else counts as
                            // refused.
                            if (response == null || !response.isSuccessful) {
                                Toast.makeText(context, R.string.err_submit, Toast.LENGTH_SHORT).show()
                                emailBtn.isEnabled = true
                                return
                            }
                            Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show()
                            dismiss()
                        }

                        // This runs when no HTTP reply arrived, such as on a network error or a
                        // cancelled call; the dialog stays open so the user can retry.
                        override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                            if (t != null) {
                                t.printStackTrace()
                            }
                            Toast.makeText(context, R.string.network_err, Toast.LENGTH_SHORT).show()

                            emailBtn.isEnabled = true
                        }
                    })
                }
            }
        }

        // cancel also fires any cancel listener set on the dialog, unlike the dismiss used after a
        // successful send.
        cancelBtn.setOnClickListener {
            cancel()
        }
    }
}
