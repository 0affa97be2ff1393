/*
 * Holds a location, an id, three name variants and Translatable texts for booth, pickup, address
 * and dropoff. It picks display text through LocaleUtils.selectLocalized and
 * Translatable.getPreferredString, and parcels through PaperParcelShuttleStopModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils

import paperparcel.PaperParcel

@PaperParcel
class ShuttleStopModel() : Parcelable {
  var latitude: Double = 22.316471
  var longitude: Double = 113.935643

  var id: Int? = null

  var url: String? = null
  var name_en: String? = null
  var name_zh_hans: String? = null
  var name_zh_hant: String? = null
  var recommend: Boolean = false
  var city: String? = null

  var booth: Translatable? = null
  var pickup: Translatable? = null
  var address: Translatable? = null
  var dropoff: Translatable? = null
  var _model_name: String? = null

  /**
   * Joins the simplified, traditional and English names in that order, with null parts taken as
   * empty; for example, only name_en "Stop" gives "Stop".
   */
  fun sumName(): String {
    return (name_zh_hans ?: "") + (name_zh_hant ?: "") + (name_en ?: "")
  }

  fun getPreferredName(): String = LocaleUtils.selectLocalized(name_en, name_zh_hans, name_zh_hant)
  /**
   * Returns an empty string when address is null.
   */
  fun getPreferredAddress(): String = address?.getPreferredString() ?: ""

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelShuttleStopModel.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<ShuttleStopModel> = PaperParcelShuttleStopModel.CREATOR
  }
}
