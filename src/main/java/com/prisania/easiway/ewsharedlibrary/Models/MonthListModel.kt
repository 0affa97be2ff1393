/*
 * Summarizes one month's figures: counts, CNY and HKD amounts, income, expense and a currency
 * code. The pending, approved and unapproved fields hold the same type, so one instance can carry
 * nested breakdowns whose depth nothing here limits.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class MonthListModel : Parcelable {
    companion object {
        @JvmField val CREATOR = PaperParcelMonthListModel.CREATOR
    }

    var year: Int? = null
    var month: Int? = null
    var count: Int? = null
    var cnt: Int? = null
    var CNY: Double = 0.toDouble()
    var HKD: Double = 0.toDouble()
    var income: Double = 0.toDouble()
    var expense: Double = 0.toDouble()
    var currency: String? = null
    var pending: MonthListModel? = null
    var approved: MonthListModel? = null
    var unapproved: MonthListModel? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelMonthListModel.writeToParcel(this, dest, flags)
    }
}
