/*
 * Parcelable notice with id, url, type, enabled flag and message; type starts at 0 and enabled at
 * false when never set, the rest at null, and PaperParcelNoticeModel writes and reads them.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class NoticeModel() : Parcelable {
    var id: String? = null
    var url: String? = null
    var type: Int = 0
    var enabled: Boolean = false
    var message: String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelNoticeModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelNoticeModel.CREATOR
    }
}
