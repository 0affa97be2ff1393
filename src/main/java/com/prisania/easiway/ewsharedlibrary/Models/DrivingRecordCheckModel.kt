/*
 * Pairs an optional driving record with a driving flag. The generated
 * PaperParcelDrivingRecordCheckModel does the parcelling, so the pair can be passed as a single
 * Parcelable.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class DrivingRecordCheckModel() : Parcelable {
    var record: DrivingRecordModel? = null
    var driving: Boolean = false

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelDrivingRecordCheckModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField
        val CREATOR = PaperParcelDrivingRecordCheckModel.CREATOR
    }
}
