/*
 * Parcelable so an error body can be put in an Intent or Bundle; each of error, error_description
 * and message stays null when the body lacks it, and PaperParcelErrorResponseModel writes and
 * reads them.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

/**
 * The error body of an OAuth or API call, e.g. error "invalid_grant" with error_description
 * "invalid_password".
 */
@PaperParcel
class ErrorResponseModel() : Parcelable {

    var error: String? = null
    var error_description: String? = null
    var message: String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelErrorResponseModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelErrorResponseModel.CREATOR
    }
}
