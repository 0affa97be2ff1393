/*
 * Holds a nullable id, price, settled_price and currency, plus available and round_support flags
 * that default to false. Parcelling goes through PaperParcelShuttleLineModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

@PaperParcel
class ShuttleLineModel() : Parcelable {
  var id: Int? = null
  /**
   * price and settled_price are separate fields, and neither is computed from the other here.
   */
  var price: Double? = null
  var currency: String? = null
  var available: Boolean = false
  var settled_price: Double? = null
  var round_support: Boolean = false

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelShuttleLineModel.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<ShuttleLineModel> = PaperParcelShuttleLineModel.CREATOR
  }
}
