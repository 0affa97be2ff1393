/*
 * A fare for one car type, passed between Android components through the PaperParcel-generated
 * PaperParcelCarTypeFare. Its formatting comes from the CurrencyFormatter defaults, and the
 * overrides below just forward to them.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.CurrencyFormatter

import paperparcel.PaperParcel

@PaperParcel
data class CarTypeFare (val price: Double, val currency: String, val car_type: Int): Parcelable, CurrencyFormatter {

    override fun fareText(amount: Double, currency: String?) = super.fareText(amount, currency)

    override fun toCurrencySymbol(code: String?) = super.toCurrencySymbol(code)
    override fun toPrettyString(amount: Double): String = super.toPrettyString(amount)

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelCarTypeFare.writeToParcel(this, dest, flags)

    companion object {
        @JvmField val CREATOR = PaperParcelCarTypeFare.CREATOR
    }

    /**
     * Joins the formatted price and the symbol for currency with one space, amount first.
     */
    fun priceCurrencyString(): String = "${toPrettyString(price)} ${toCurrencySymbol(currency)}"
}
