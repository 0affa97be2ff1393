/*
 * Parcels a ReimburseUserResponse as an array of user rows followed by a plain int count, and
 * rebuilds it in that order. Each row is written and read through an array adapter that delegates
 * to a per-row parcelable adapter. That adapter in turn depends on ReimburseUserModel's own
 * layout.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelReimburseUserResponse {

  /**
   * Per-row adapter built with no creator argument. REIMBURSE_USER_MODEL_ARRAY_ADAPTER uses it for
   * every element.
   */
  static final TypeAdapter<ReimburseUserModel> REIMBURSE_USER_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<ReimburseUserModel>(
      null);

  static final TypeAdapter<ReimburseUserModel[]> REIMBURSE_USER_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<ReimburseUserModel>(
      ReimburseUserModel.class,
      REIMBURSE_USER_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<ReimburseUserResponse> CREATOR = new Parcelable.Creator<ReimburseUserResponse>() {

    @Override
    public ReimburseUserResponse createFromParcel(Parcel source) {
      ReimburseUserModel[] rows = REIMBURSE_USER_MODEL_ARRAY_ADAPTER.readFromParcel(source);
      // count is a primitive int stored separately from the rows array, and nothing here compares
      // it with rows.length.
      int count = source.readInt();
      ReimburseUserResponse reimburseUserResponse = new ReimburseUserResponse();
      reimburseUserResponse.setRows(rows);
      reimburseUserResponse.setCount(count);
      return reimburseUserResponse;
    }

    @Override
    public ReimburseUserResponse[] newArray(int size) {
      return new ReimburseUserResponse[size];
    }
  };

  private PaperParcelReimburseUserResponse() {
  }

  static void writeToParcel(ReimburseUserResponse reimburseUserResponse, Parcel dest, int flags) {
    REIMBURSE_USER_MODEL_ARRAY_ADAPTER.writeToParcel(reimburseUserResponse.getRows(), dest, flags);
    // The count is written after the rows, matching the read order in createFromParcel.
    dest.writeInt(reimburseUserResponse.getCount());
  }
}
