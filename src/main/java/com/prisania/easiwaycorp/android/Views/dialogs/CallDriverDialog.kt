/*
 * Offers up to three tap-to-dial rows for a trip: the driver's first and second mobile numbers and
 * the company phone. Each row is made visible first and then filled. Any exception while filling a
 * row, such as a missing list entry or a number the phone parser rejects, hides that row instead
 * of failing the dialog. A filled row shows the country name from setPhoneText beside the number
 * and opens the dialer on tap.
 */
package com.prisania.easiwaycorp.android.Views.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.constants.CountryNames
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycommon.Utils.PhoneFormatter
import com.prisania.easiwaycorp.android.R
import com.google.i18n.phonenumbers.PhoneNumberUtil

class CallDriverDialog (context: Context, private val trip: TripModel) : AlertDialog(context, R.style.CustomDialogTheme), CommonUtils {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val windowLayoutParams = window.attributes

        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = windowLayoutParams

        setContentView(R.layout.dialog_call_driver)

        val phone1CountryTV  = findViewById<TextView>(R.id.phoneNumber1CountryTV) as TextView
        val phone1TV         = findViewById<TextView>(R.id.phoneNumber1TV) as TextView
        val phone1Field      = findViewById<RelativeLayout>(R.id.phoneNumber1Field) as RelativeLayout
        val phone1Divider    = findViewById<View>(R.id.phoneNumber1Divier)
        val driver           = trip.Driver
        val driverPhones     = driver?.Mobiles

        try {
            // Because the row is shown before it is filled, it stays visible only when every step
            // below succeeds; an exception skips the click listener, and the catch hides the row
            // and its divider.
            showAll(phone1Field, phone1Divider)

            // With no mobiles list the phone is null, and toString turns it into the text null,
            // which the parser rejects, so the catch hides the row.
            setPhoneText(phone1CountryTV, driverPhones?.get(0)?.phone.toString())
            phone1TV.text  = driverPhones?.get(0)?.phone
            phone1Field.setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:${driverPhones?.get(0)?.phone}")
                context.startActivity(callIntent)
            }
        } catch (e: Exception) {
            hideAll(phone1Field, phone1Divider)
        }


        val phone2CountryTV  = findViewById<TextView>(R.id.phoneNumber2CountryTV) as TextView
        val phone2TV         = findViewById<TextView>(R.id.phoneNumber2TV) as TextView
        val phone2Field      = findViewById<RelativeLayout>(R.id.phoneNumber2Field) as RelativeLayout
        val phone2Divider    = findViewById<View>(R.id.phoneNumber2Divier)

        try {
            showAll(phone2Field, phone2Divider)

            // A driver without a usable second mobile ends up in the catch, so only the first row
            // shows.
            setPhoneText(phone2CountryTV, driverPhones?.get(1)?.phone.toString())
            phone2TV.text  = driverPhones?.get(1)?.phone
            phone2Field.setOnClickListener {
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:${driverPhones?.get(1)?.phone}")
                context.startActivity(callIntent)
            }
        } catch (e: Exception) {
            hideAll(phone2Field, phone2Divider)
        }

        val phoneNumberCountryTV  = findViewById<TextView>(R.id.contactPhoneNumberCountryTV) as TextView
        val phoneNumberTV         = findViewById<TextView>(R.id.contactPhoneNumberTV) as TextView
        val phoneNumberField      = findViewById<RelativeLayout>(R.id.contactPhoneNumberField) as RelativeLayout

        try {
            show(phoneNumberField)

            // The country label comes from firstPhone while the number text below shows the
            // company's phone field, so the two are read from different members.
            setPhoneText(phoneNumberCountryTV, trip.Company?.firstPhone() ?: "")
            phoneNumberTV.text  = trip.Company?.phone.toString()
            phoneNumberField.setOnClickListener {
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:${trip.Company?.firstPhone() ?: ""}")
                context.startActivity(callIntent)
            }
        } catch (e: Exception) {
            hide(phoneNumberField)
        }


        val confirmBtn   = findViewById<Button>(R.id.confirm) as Button

        confirmBtn.setTypeface(null, Typeface.NORMAL)

        confirmBtn.setOnClickListener {
            // This calls cancel rather than dismiss, so any cancel listener set on this dialog
            // also runs.
            cancel()
        }
    }

    // Shows the country name for the country code of the given number
    private fun setPhoneText(view: TextView, text: String) {
        // For example, a number written as +44 followed by its digits has country code 44, which
        // maps to region GB, whose name CountryNames then supplies; text the parser cannot read
        // throws to the caller's catch.
        val number = PhoneNumberUtil.getInstance().parse (text, AppConstants.emptyString)
        val isoCode = PhoneFormatter.phoneUtil.getRegionCodeForCountryCode(number.getCountryCode())
        view.setText(CountryNames.instance.getCountryName(isoCode))
    }
}
