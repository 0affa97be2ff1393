/*
 * Holds optional arrays of CityItem and TripType entries. It can be passed as a Parcelable through
 * PaperParcelPolicy or by Java serialization.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

import java.io.Serializable

@PaperParcel
class Policy() : Parcelable, Serializable {
  /**
   * Java serialization of a Policy also needs CityItem to be Serializable.
   */
  var support_cities: Array<CityItem>? = null

  var trip_types: Array<TripType>? = null

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelPolicy.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Policy> = PaperParcelPolicy.CREATOR
  }

}
