/*
 * Holds one price each for HKD and CNY, parcelled through PaperParcelPrices.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

@PaperParcel
class Prices() : Parcelable {
  /**
   * Both default to 0.0, so an unset price cannot be told from a zero price.
   */
  var HKD: Double = 0.0
  var CNY: Double = 0.0

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelPrices.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Prices> = PaperParcelPrices.CREATOR
  }

}
