/*
 * Holds card number, CVV, type, expiry year and month and a skip_check flag as nullable fields,
 * and moves them through an Android Parcel by delegating to the PaperParcel-generated
 * PaperParcelCardInfoParam.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
data class CardInfoParam(
        var card_number: String? = null,
        var card_cvv: String? = null,
        var type: String? = null,
        var card_expire_year: Int? = null,
        var card_expire_month: Int? = null,
        var skip_check: Boolean? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCardInfoParam.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCardInfoParam.CREATOR
    }
}
