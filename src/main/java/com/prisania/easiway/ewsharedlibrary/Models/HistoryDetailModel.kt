/*
 * Bundles trips, a user, a Prices total and a count, all non-null with empty defaults. It is
 * parcelled through the generated PaperParcelHistoryDetailModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class HistoryDetailModel() : Parcelable {
    var trips: Array<TripModel> = arrayOf()

    var user: UserModel = UserModel()
    var total: Prices = Prices()
    /**
     * The count is stored separately from trips.size and starts at 0.
     */
    var count: Int = 0

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelHistoryDetailModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField
        val CREATOR = PaperParcelHistoryDetailModel.CREATOR
    }
}
