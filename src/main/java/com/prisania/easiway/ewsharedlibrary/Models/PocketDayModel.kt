/*
 * Holds a total amount with a date string, a currency code defaulting to CNY and an array of
 * TripModel entries. It is passed between Android components as a Parcelable whose writing and
 * reading both go to the PaperParcel-generated PaperParcelPocketDayModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.CurrencyFormatter

import paperparcel.PaperParcel

@PaperParcel
class PocketDayModel() : Parcelable, CurrencyFormatter {
  var total: Double = 0.0
  var date: String = ""

  var currency: String = "CNY"
  var trips: Array<TripModel> = emptyArray()

  /**
   * These three forward unchanged to the CurrencyFormatter default implementations.
   */
  override fun fareText(amount: Double, currencyCode: String?) = super.fareText(amount, currencyCode)
  override fun toCurrencySymbol(currencyCode: String?) = super.toCurrencySymbol(currencyCode)
  override fun toPrettyString(amount: Double) = super.toPrettyString(amount)

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelPocketDayModel.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<PocketDayModel> = PaperParcelPocketDayModel.CREATOR
  }
}
