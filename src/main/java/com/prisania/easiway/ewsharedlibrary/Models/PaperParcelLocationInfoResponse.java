/*
 * Parcels a LocationInfoResponse as an int-encoded updated flag followed by an optional array of
 * LocationInfoModel. writeToParcel and CREATOR.createFromParcel must handle these two values in
 * that same order.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

final class PaperParcelLocationInfoResponse {

  static final TypeAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<LocationInfoModel>(null);

  /**
   * Array adapter that writes each LocationInfoModel element through the element adapter declared
   * just above. That adapter must be declared first, because static fields initialise in textual
   * order.
   */
  static final TypeAdapter<LocationInfoModel[]> LOCATION_INFO_MODEL_ARRAY_ADAPTER
      = new ArrayAdapter<LocationInfoModel>(LocationInfoModel.class,
      LOCATION_INFO_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<LocationInfoResponse> CREATOR
      = new Parcelable.Creator<LocationInfoResponse>() {
    @Override
    public LocationInfoResponse createFromParcel(Parcel parcel) {
      // The flag is written as 1 or 0, and any int other than 1 reads as false.
      boolean updated_ = parcel.readInt() == 1;
      LocationInfoModel[] data_ =
          Utils.readNullable(parcel, LOCATION_INFO_MODEL_ARRAY_ADAPTER);

      LocationInfoResponse result_ = new LocationInfoResponse();
      result_.setUpdated(updated_);
      result_.setData(data_);
      return result_;
    }

    @Override
    public LocationInfoResponse[] newArray(int size) {
      return new LocationInfoResponse[size];
    }
  };

  private PaperParcelLocationInfoResponse() {
  }

  static void writeToParcel(LocationInfoResponse locationInfoResponse, Parcel parcel, int flags) {
    parcel.writeInt(locationInfoResponse.getUpdated()
        ? 1
        : 0);
    // The data array goes through writeNullable, paired with readNullable on the read side, so a
    // response whose data is null can still be written.
    Utils.writeNullable(locationInfoResponse.getData(), parcel, flags, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
  }
}
