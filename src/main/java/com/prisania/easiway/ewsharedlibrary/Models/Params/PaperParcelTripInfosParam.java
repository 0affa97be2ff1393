package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.e_2;
import f.a.f_2;
import f.a.g_2;
import f.a_2;

import java.util.ArrayList;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripInfosParam {
  private PaperParcelTripInfosParam() {
    // This class is not publicly instantiable.
  }

  static final a_2<ArrayList<TripParam>> TRIP_PARAM_ARRAY_LIST_SERIALIZABLE_ADAPTER = new e_2<>();

  // Reads the estimation id first, then the trip list, in the same order writeToParcel writes
  // them. Changing the order on one side only misaligns every field read after it.
  static final Parcelable.Creator<TripInfosParam> CREATOR = new Parcelable.Creator<TripInfosParam>() {
    @Override
    public TripInfosParam createFromParcel(Parcel parcel) {
      Double _estimation_id;
      _estimation_id = g_2.a(parcel, f_2.c);
      ArrayList<TripParam> _trip_infos;
      _trip_infos = TRIP_PARAM_ARRAY_LIST_SERIALIZABLE_ADAPTER.a(parcel);
      TripInfosParam _tripInfosParam = new TripInfosParam(_estimation_id, _trip_infos);
      return _tripInfosParam;
    }

    @Override
    public TripInfosParam[] newArray(int size) {
      return new TripInfosParam[size];
    }
  };

  // The field order here is the parcel format and must mirror createFromParcel.
  static void writeToParcel(TripInfosParam value, Parcel parcel, int flags) {
    g_2.a(value.getEstimation_id(), parcel, flags, f_2.c);
    TRIP_PARAM_ARRAY_LIST_SERIALIZABLE_ADAPTER.a(value.getTrip_infos(), parcel, flags);
  }
}
