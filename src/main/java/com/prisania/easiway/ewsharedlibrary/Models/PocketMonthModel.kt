/*
 * Holds a total amount, a currency code defaulting to CNY and an array of PocketWeekModel entries.
 * The PaperParcel-generated PaperParcelPocketMonthModel writes it in writeToParcel and rebuilds it
 * through CREATOR.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.CurrencyFormatter

import paperparcel.PaperParcel

@PaperParcel
class PocketMonthModel() : Parcelable, CurrencyFormatter {
  var total: Double = 0.0

  var currency = "CNY"
  var weeks: Array<PocketWeekModel> = emptyArray()

  override fun fareText(amount: Double, currencyCode: String?) = super.fareText(amount, currencyCode)
  override fun toCurrencySymbol(currencyCode: String?) = super.toCurrencySymbol(currencyCode)
  override fun toPrettyString(amount: Double) = super.toPrettyString(amount)

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelPocketMonthModel.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<PocketMonthModel> = PaperParcelPocketMonthModel.CREATOR
  }
}
