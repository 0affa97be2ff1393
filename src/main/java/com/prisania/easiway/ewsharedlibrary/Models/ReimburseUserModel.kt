/*
 * Parcelable user entry with id, name, login, count, contact details and two amounts held in
 * fields named CNY and HKD; all start null, and PaperParcelReimburseUserModel writes and reads
 * them.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class ReimburseUserModel() : Parcelable {
    var id: String? = null
    var name: String? = null
    var login: String? = null
    var count: Int? = null
    var CNY: Double? = null
    var HKD: Double? = null
    var email: String? = null
    var contact: String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelReimburseUserModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelReimburseUserModel.CREATOR
    }
}
