/*
 * Parcels a PolicyResponse as an optional Boolean flag followed by a nested Policy, and rebuilds
 * it in the same order. The nested Policy goes to a parcelable adapter, which relies on Policy's
 * own parcel layout.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelPolicyResponse {

  static final TypeAdapter<Policy> POLICY_PARCELABLE_ADAPTER =
      new ParcelableAdapter<Policy>(
      null);

  static final Parcelable.Creator<PolicyResponse> CREATOR = new Parcelable.Creator<PolicyResponse>() {

    @Override
    public PolicyResponse createFromParcel(Parcel source) {
      // updated is a boxed Boolean, so it goes through the nullable helper and can come back null.
      // Primitive boolean fields elsewhere are stored as a bare 0 or 1 instead.
      Boolean updated = Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER);
      Policy policy = POLICY_PARCELABLE_ADAPTER.readFromParcel(source);
      PolicyResponse policyResponse = new PolicyResponse();
      policyResponse.setUpdated(updated);
      policyResponse.setPolicy(policy);
      return policyResponse;
    }

    @Override
    public PolicyResponse[] newArray(int size) {
      return new PolicyResponse[size];
    }
  };

  private PaperParcelPolicyResponse() {
  }

  static void writeToParcel(PolicyResponse policyResponse, Parcel dest, int flags) {
    Utils.writeNullable(policyResponse.getUpdated(), dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    // Written after the flag to match the read order in createFromParcel.
    POLICY_PARCELABLE_ADAPTER.writeToParcel(policyResponse.getPolicy(), dest, flags);
  }
}
