/*
 * Converts TripInfosParam to and from an Android Parcel. writeToParcel stores the estimation id
 * first and the trip list second, and CREATOR reads them back in that same order before calling
 * the two-argument constructor. A Parcel holds no field names, so both methods must keep the same
 * sequence and the same adapters.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

import java.util.ArrayList;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripInfosParam {
  private PaperParcelTripInfosParam() {
    // This class is not publicly instantiable.
  }

  // Stores the whole ArrayList of TripParam through Java serialization as one value, not element
  // by element as a Parcelable array would be.
  static final TypeAdapter<ArrayList<TripParam>> TRIP_PARAM_ARRAY_LIST_SERIALIZABLE_ADAPTER = new SerializableAdapter<>();

  static final Parcelable.Creator<TripInfosParam> CREATOR = new Parcelable.Creator<TripInfosParam>() {
    @Override
    public TripInfosParam createFromParcel(Parcel parcel) {
      Double _estimation_id;
      _estimation_id = Utils.readNullable(parcel, StaticAdapters.DOUBLE_ADAPTER);
      ArrayList<TripParam> _trip_infos;
      _trip_infos = TRIP_PARAM_ARRAY_LIST_SERIALIZABLE_ADAPTER.readFromParcel(parcel);
      TripInfosParam _tripInfosParam = new TripInfosParam(_estimation_id, _trip_infos);
      return _tripInfosParam;
    }

    @Override
    public TripInfosParam[] newArray(int size) {
      return new TripInfosParam[size];
    }
  };

  static void writeToParcel(TripInfosParam value, Parcel parcel, int flags) {
    Utils.writeNullable(value.getEstimation_id(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    TRIP_PARAM_ARRAY_LIST_SERIALIZABLE_ADAPTER.writeToParcel(value.getTrip_infos(), parcel, flags);
  }
}
