/*
 * Wraps an optional Policy with an optional updated flag. It is sent as a Parcelable through
 * PaperParcelPolicyResponse or by Java serialization.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import paperparcel.PaperParcel

import java.io.Serializable

@PaperParcel
class PolicyResponse() : Parcelable, Serializable {
  /**
   * Nullable, so it has three states: true, false or absent.
   */
  var updated: Boolean? = null

  var policy: Policy? = null

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    PaperParcelPolicyResponse.writeToParcel(this, dest, flags)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<PolicyResponse> = PaperParcelPolicyResponse.CREATOR
  }

}
