/*
 * Holds a total amount over a span from start to end, a thisWeek flag and a currency code
 * defaulting to CNY. Formatting is inherited from CurrencyFormatter, and parcelling goes through
 * the PaperParcel-generated PaperParcelPocketWeekModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.CurrencyFormatter

import paperparcel.PaperParcel

import java.util.Date

@PaperParcel
class PocketWeekModel() : Parcelable, CurrencyFormatter {
  var total: Double = 0.0
  /**
   * start and end each default to the current time at construction, so an instance that is never
   * filled has an empty or near-empty span.
   */
  var start = Date()
  var end = Date()
  var thisWeek: Boolean = false

  var currency: String = "CNY"

  override fun fareText(amount: Double, currencyCode: String?) = super.fareText(amount, currencyCode)
  override fun toCurrencySymbol(currencyCode: String?) = super.toCurrencySymbol(currencyCode)
  override fun toPrettyString(amount: Double) = super.toPrettyString(amount)

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelPocketWeekModel.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<PocketWeekModel> = PaperParcelPocketWeekModel.CREATOR
  }
}
