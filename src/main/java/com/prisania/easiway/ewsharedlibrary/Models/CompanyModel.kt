/*
 * Parcelable company profile holding contact data, feature flags and integer settings for fare
 * estimation and map type. firstPhone chooses the one number to show.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class CompanyModel : Parcelable {
    var name: String? = null
    var phone: String? = null
    var phones: Array<String>? = null
    var homepage: String? = null
    var login: String? = null
    var prisania: Boolean = false
    var fare_estimation_type: Int = 0
    var hourly_avail: Boolean = false
    var log_driving_record: Boolean = false
    var map_type: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCompanyModel.writeToParcel(this, dest, flags)
    }

    /**
     * Prefers the single phone field whenever it is non-null, even if it is empty. Otherwise it
     * uses the first entry of phones. It returns an empty string when neither exists, so callers
     * never receive null.
     */
    fun firstPhone(): String {
        var firstPhone = ""
        if (phone != null) {
            firstPhone = phone!!
        } else {
            try {
                phones?.let {
                    if (it.isNotEmpty()) {
                        firstPhone = it[0]
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return firstPhone
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCompanyModel.CREATOR
    }
}
