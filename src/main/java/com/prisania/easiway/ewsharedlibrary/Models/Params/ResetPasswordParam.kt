/*
 * Carries the one nullable login value of a password reset request, and parcels it through the
 * PaperParcel-generated PaperParcelResetPasswordParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class ResetPasswordParam : Parcelable{
    var login: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelResetPasswordParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelResetPasswordParam.CREATOR
    }
}
