/*
 * Carries username, password and grant_type as one Parcelable value; every property defaults to
 * null, so LoginParam() builds an empty instance to fill in later.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class LoginParam (
    var username: String? = null,
    var password: String? = null,
    var grant_type: String? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LoginParam> = PaperParcelLoginParam.CREATOR
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelLoginParam.writeToParcel(this, dest, flags)
}
