/*
 * Groups month entries under a year as a Parcelable, and the PaperParcel-generated helper does its
 * Parcel writing and reading.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class YearListModel() : Parcelable {
    var year : Int? = null
    /**
     * Either field may be null, and nothing here checks the months against year.
     */
    var data : Array<MonthListModel>? = null

    companion object {
        @JvmField val CREATOR = PaperParcelYearListModel.CREATOR
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelYearListModel.writeToParcel(this, dest, flags)
    }
}
