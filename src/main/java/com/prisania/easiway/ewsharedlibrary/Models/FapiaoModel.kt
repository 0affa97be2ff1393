/*
 * Holds an id, a receiver name and address, and a sent_at value kept as raw text rather than a
 * Date. It is parcelled through the generated PaperParcelFapiaoModel class.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class FapiaoModel() : Parcelable {
    var id: String? = null
    var receiver_name: String? = null
    var receiver_address: String? = null
    var sent_at: String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelFapiaoModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField
        val CREATOR = PaperParcelFapiaoModel.CREATOR
    }

}
