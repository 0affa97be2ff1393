/*
 * Parcelable push message with description, msg, type, trip and ticket, all strings that stay null
 * when absent; PaperParcelPushMessageModel writes them and CREATOR reads them back.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class PushMessageModel() : Parcelable {
    var description: String? = null
    var msg: String? = null
    var type: String? = null
    /**
     * The trip id the message is about.
     */
    var trip: String? = null
    var ticket: String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelPushMessageModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelPushMessageModel.CREATOR
    }
}
