/*
 * Moves a TripEstimationParam through a Parcel as one array of TripEstimationInfo values, which go
 * into the one-argument constructor.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelTripEstimationParam {
  /**
   * Element adapter for the array below; each TripEstimationInfo is written and read as a
   * Parcelable, so its own parceling decides the layout of each element.
   */
  static final TypeAdapter<TripEstimationInfo> TRIP_ESTIMATION_INFO_PARCELABLE_ADAPTER
      = new ParcelableAdapter<TripEstimationInfo>(null);

  /**
   * Built from the element adapter with TripEstimationInfo.class so the array can be created with
   * the right component type on read.
   */
  static final TypeAdapter<TripEstimationInfo[]> TRIP_ESTIMATION_INFO_ARRAY_ADAPTER
      = new ArrayAdapter<TripEstimationInfo>(TripEstimationInfo.class, TRIP_ESTIMATION_INFO_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<TripEstimationParam> CREATOR
      = new Parcelable.Creator<TripEstimationParam>() {
    public TripEstimationParam createFromParcel(Parcel source) {
      TripEstimationInfo[] trip_infos;

      trip_infos = TRIP_ESTIMATION_INFO_ARRAY_ADAPTER.readFromParcel(source);

      TripEstimationParam tripEstimationParam = new TripEstimationParam( trip_infos);


      return tripEstimationParam;
    }

    public TripEstimationParam[] newArray(int size) {
      return new TripEstimationParam[size];
    }
  };

  private PaperParcelTripEstimationParam() {
  }

  static void writeToParcel(TripEstimationParam tripEstimationParam, Parcel dest, int flags) {
    TRIP_ESTIMATION_INFO_ARRAY_ADAPTER.writeToParcel(tripEstimationParam.getTrip_infos(), dest, flags);
    }
}
