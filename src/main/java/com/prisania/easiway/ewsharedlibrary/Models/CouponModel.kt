/*
 * Parcelable coupon with its number and a Discount, both null until set; PaperParcelCouponModel
 * writes them in writeToParcel and reads them back behind CREATOR.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class CouponModel() : Parcelable {
    var number: String? = null
    var discount: Discount? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelCouponModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelCouponModel.CREATOR
    }
}
