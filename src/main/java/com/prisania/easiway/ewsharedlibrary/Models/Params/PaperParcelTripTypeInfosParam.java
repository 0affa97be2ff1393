package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.a_2;
import f.a.d_2;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripTypeInfosParam {
  private PaperParcelTripTypeInfosParam() {
    // This class is not publicly instantiable.
  }

  static final f.a_2<TripTypeParam> TRIP_TYPE_PARAM_PARCELABLE_ADAPTER = new d_2<>(null);

  // Array adapter built on the element adapter above. Both directions go through it, so the
  // array's encoding is decided in one place.
  static final f.a_2<TripTypeParam[]> TRIP_TYPE_PARAM_ARRAY_ADAPTER = new a_2<>(TripTypeParam.class, TRIP_TYPE_PARAM_PARCELABLE_ADAPTER);

  // The whole object is a single TripTypeParam array.
  static final Parcelable.Creator<TripTypeInfosParam> CREATOR = new Parcelable.Creator<TripTypeInfosParam>() {
    @Override
    public TripTypeInfosParam createFromParcel(Parcel parcel) {
      TripTypeParam[] _trip_infos;
      _trip_infos = TRIP_TYPE_PARAM_ARRAY_ADAPTER.a(parcel);
      TripTypeInfosParam _tripTypeInfosParam = new TripTypeInfosParam(_trip_infos);
      return _tripTypeInfosParam;
    }

    @Override
    public TripTypeInfosParam[] newArray(int size) {
      return new TripTypeInfosParam[size];
    }
  };

  // Must use the same array adapter as createFromParcel.
  static void writeToParcel(TripTypeInfosParam value, Parcel parcel, int flags) {
    TRIP_TYPE_PARAM_ARRAY_ADAPTER.a(value.getTrip_infos(), parcel, flags);
  }
}
