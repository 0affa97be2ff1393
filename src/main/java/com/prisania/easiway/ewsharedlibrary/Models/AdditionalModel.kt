/*
 * Parcelable record with id, approval_status, type, value and amount, each null until set;
 * writeToParcel and CREATOR both hand the work to PaperParcelAdditionalModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class AdditionalModel() : Parcelable {
    var id: String? = null
    var approval_status: Int? = null
    var type: String? = null
    var value: Double? = null
    var amount: Double? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelAdditionalModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelAdditionalModel.CREATOR
    }
}
