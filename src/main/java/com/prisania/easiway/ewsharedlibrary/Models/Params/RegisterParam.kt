/*
 * Sign-up values parcelled through PaperParcelRegisterParam; all eleven constructor properties
 * default to null, so callers set only the values they have.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class RegisterParam (
        var login: String? = null,
        var name: String? = null,
        var email: String? = null,
        var password: String? = null,
        var phone: String? = null,
        var locale: String? = null,
        var code: String? = null,
        var corporate_id: Int? = null,
        var channel_id: String? = null,
        var baidu_user_id: String? = null,
        var platform: String? = null
): Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RegisterParam> = PaperParcelRegisterParam.CREATOR
    }

    /**
     * These three body properties sit outside the data class constructor, so equals, hashCode,
     * toString and copy ignore them, and a copy starts with their defaults.
     */
    var referrer_code: String? = null
    var sms_code: String? = null
    var agreed: Boolean? = false

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelRegisterParam.writeToParcel(this, dest, flags)
}
