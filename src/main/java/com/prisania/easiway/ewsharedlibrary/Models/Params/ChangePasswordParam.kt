/*
 * Carries login, email, current password, new password with its confirmation, and a reset token as
 * nullable fields set after no-arg construction, parcelled through PaperParcelChangePasswordParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class ChangePasswordParam() : Parcelable {

    var login: String? = null
    var email: String? = null
    var current_password: String? = null
    var new_password: String? = null
    var new_password_confirm: String? = null
    var reset_token: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelChangePasswordParam.writeToParcel(this, dest, flags)
    }

    companion object {
        /**
         * Exposed as a static field so Android can find it when unparcelling.
         */
        @JvmField
        val CREATOR = PaperParcelChangePasswordParam.CREATOR
    }
}
