/*
 * Mutable device details (phone, locale, channel and token ids, package_name and platform),
 * parcelled through PaperParcelPhoneInfoParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class PhoneInfoParam() : Parcelable {
    var phone: String? = null
    var locale: String? = null
    var channel_id: String? = null
    var baidu_user_id: String? = null
    var gcm_token: String? = null
    var aliyun_token: String? = null
    var package_name: String? = null
    /**
     * The only non-null field: its type is inferred as String from the default, so it can be
     * reassigned but never set to null.
     */
    var platform = "android"

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PhoneInfoParam> = PaperParcelPhoneInfoParam.CREATOR
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelPhoneInfoParam.writeToParcel(this, dest, flags)
}
