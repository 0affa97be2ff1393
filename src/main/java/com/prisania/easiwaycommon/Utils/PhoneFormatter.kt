/*
 * Formats phone numbers with libphonenumber, taking the region from the Countries string array,
 * keyed by dialing code. formatPhoneNumber parses through parsePhoneNumber and falls back to
 * joining the country code and the number when parsing fails or formatting gives an empty result.
 * A null number yields "". Both methods share the single phoneUtil instance.
 */
package com.prisania.easiwaycommon.Utils

import android.content.Context

import com.easixing.ytcorp.android.R
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

object PhoneFormatter {

    fun formatE164(context: Context, countryCode: String, phoneNumber: String) : String {
        return formatPhoneNumber(context, countryCode, phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
    }

    fun formatPhoneNumber(context: Context, countryCode: String, phoneNumber: String?, format: PhoneNumberUtil.PhoneNumberFormat): String {
        var formatted = "";

        if (phoneNumber != null) {
            val parsedPhone = parsePhoneNumber(context, countryCode, phoneNumber)
            if (parsedPhone != null) {
                formatted = phoneUtil.format(parsedPhone, format)
                if (formatted == null || formatted == "") {
                    // The fallback keeps countryCode exactly as given, so "+1" and "5551234"
                    // become "+15551234".
                    formatted = "$countryCode$phoneNumber"
                }
            } else {
                formatted = "$countryCode$phoneNumber"
            }
        }

        return formatted
    }


    fun parsePhoneNumber(context: Context, countryCode: String, phoneNumber: String) : PhoneNumber? {
        // The "+" is stripped so that "+86" looks up the map key "86".
        var code = countryCode.replace("+", "")

        var parsedPhone: PhoneNumber? = null

        val phoneNumberWithCode = "$code $phoneNumber"

        val countriesList = context.getResources().getStringArray(R.array.Countries)

        val map = hashMapOf<String, String>()

        countriesList.forEach { itString ->
            var splitCode = itString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            map.put(splitCode[0], splitCode[1])
        }


        // An unknown code gives a null region, which is passed straight to parse. Any
        // NumberParseException below leaves the result null.
        val countryCodeString = map.get(code)

        try {
            parsedPhone = phoneUtil.parse(phoneNumberWithCode, countryCodeString);
        } catch (ex: NumberParseException) {
            // an unparseable number yields null
        }

        return parsedPhone
    }

    val phoneUtil = PhoneNumberUtil.getInstance();
}
