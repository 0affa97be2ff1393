/*
 * Shows saved bank account details in a full-width dialog that has a single close button. On
 * creation it reads a JSON string from app preferences, parses it with Gson into a
 * BankAccountModel and copies five of its fields into text views. If parsing throws, a
 * load-failure toast appears and the views keep their layout text.
 */
package com.prisania.easiwaycorp.android.Views.dialogs

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.prisania.easiway.ewsharedlibrary.Models.BankAccountModel
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.google.gson.Gson

class BankAccountDialog (context: Context) : AlertDialog(context, R.style.CustomDialogTheme), CommonUtils {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Width fills the screen and height follows the content; the attributes are written back
        // so the window applies the new size.
        val windowLayoutParams = window.attributes

        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = windowLayoutParams

        setContentView(R.layout.dialog_bank_account)

        var model: BankAccountModel?

        try {
            val gson = Gson()
            model = gson.fromJson<BankAccountModel>(AppPreferences.getString(PrefKey.bankAccountInfo), BankAccountModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, R.string.fail_data_load, Toast.LENGTH_SHORT).show()
            // Whether parsing throws here or Gson yields null, the check below leaves the text
            // views unfilled.
            model = null
        }

        val bankTV       = findViewById<TextView>(R.id.bankTV) as TextView
        val nameTV       = findViewById<TextView>(com.easixing.ytcorp.android.R.id.nameTV) as TextView
        val accountNoTV  = findViewById<TextView>(R.id.accountNumberTV) as TextView
        val swiftCodeTV  = findViewById<TextView>(R.id.swiftCodeTV) as TextView
        val addressTV    = findViewById<TextView>(com.easixing.ytcorp.android.R.id.addressTV) as TextView

        if (model != null) {
            bankTV.text       = model.bank
            nameTV.text       = model.name
            accountNoTV.text  = model.account_no
            swiftCodeTV.text  = model.swift_code
            addressTV.text    = model.address
        }


        val confirmBtn   = findViewById<Button>(R.id.confirm) as Button

        // A null typeface with NORMAL selects the default typeface in regular style, overriding
        // any bold style from the theme or layout.
        confirmBtn.setTypeface(null, Typeface.NORMAL)

        // Closing only dismisses; nothing is saved or sent.
        confirmBtn.setOnClickListener {
            dismiss()
        }
    }
}
