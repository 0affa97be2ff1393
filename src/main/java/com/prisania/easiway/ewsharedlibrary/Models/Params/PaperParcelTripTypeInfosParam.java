/*
 * Converts TripTypeInfosParam to and from a Parcel. Its only field is an array of TripTypeParam,
 * stored through an array adapter that hands each element to a Parcelable adapter.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripTypeInfosParam {
  private PaperParcelTripTypeInfosParam() {
    // This class is not publicly instantiable.
  }

  static final TypeAdapter<TripTypeParam> TRIP_TYPE_PARAM_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  // Built from the element adapter above, so that field must be initialised first. Static fields
  // run in textual order, and reversing the two would pass null here.
  static final TypeAdapter<TripTypeParam[]> TRIP_TYPE_PARAM_ARRAY_ADAPTER = new ArrayAdapter<>(TripTypeParam.class, TRIP_TYPE_PARAM_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<TripTypeInfosParam> CREATOR = new Parcelable.Creator<TripTypeInfosParam>() {
    @Override
    public TripTypeInfosParam createFromParcel(Parcel parcel) {
      TripTypeParam[] _trip_infos;
      // Read without the nullable wrapper, to match the plain adapter call in writeToParcel.
      _trip_infos = TRIP_TYPE_PARAM_ARRAY_ADAPTER.readFromParcel(parcel);
      TripTypeInfosParam _tripTypeInfosParam = new TripTypeInfosParam(_trip_infos);
      return _tripTypeInfosParam;
    }

    @Override
    public TripTypeInfosParam[] newArray(int size) {
      return new TripTypeInfosParam[size];
    }
  };

  static void writeToParcel(TripTypeInfosParam value, Parcel parcel, int flags) {
    TRIP_TYPE_PARAM_ARRAY_ADAPTER.writeToParcel(value.getTrip_infos(), parcel, flags);
  }
}
