/*
 * Holds an array of ReimburseUserModel rows plus a count, parcelled through the
 * PaperParcel-generated PaperParcelReimburseUserResponse.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

@PaperParcel
class ReimburseUserResponse() : Parcelable {
  var rows: Array<ReimburseUserModel> = emptyArray()

  /**
   * count is set separately and is not derived from rows.size, so the two can differ.
   */
  var count: Int = 0

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelReimburseUserResponse.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<ReimburseUserResponse> =
      PaperParcelReimburseUserResponse.CREATOR
  }
}
