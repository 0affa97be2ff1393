/*
 * Parcelable bundle of a MobileModel, phone, locale and code; every constructor argument defaults
 * to null, so CertifyParam() builds an empty one to fill in, and PaperParcelCertifyParam writes
 * and reads the fields.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.Models.MobileModel
import paperparcel.PaperParcel

@PaperParcel
class CertifyParam (
    var mobile: MobileModel? = null,
    var phone: String? = null,
    var locale: String? = null,
    var code: String? = null
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CertifyParam> = PaperParcelCertifyParam.CREATOR
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = PaperParcelCertifyParam.writeToParcel(this, dest, flags)
}
