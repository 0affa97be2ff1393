package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import f.a.a_2;
import f.a.d_2;
import f.a.g_2;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripTypeParam {
  private PaperParcelTripTypeParam() {
    // This class is not publicly instantiable.
  }

  static final f.a_2<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER = new d_2<>(null);

  static final f.a_2<LocationInfoModel[]> LOCATION_INFO_MODEL_ARRAY_ADAPTER = new a_2<>(LocationInfoModel.class, LOCATION_INFO_MODEL_PARCELABLE_ADAPTER);

  // Reads both fields in the order writeToParcel writes them, then builds the object with the
  // no-argument constructor and setters.
  static final Parcelable.Creator<TripTypeParam> CREATOR = new Parcelable.Creator<TripTypeParam>() {
    @Override
    public TripTypeParam createFromParcel(Parcel parcel) {
      LocationInfoModel _from_location;
      _from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.a(parcel);
      LocationInfoModel[] _to_locations;
      // The destination array goes through g_2, while the origin location uses the adapter
      // directly. writeToParcel wraps them the same way, and the two sides must stay matched.
      _to_locations = g_2.a(parcel, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
      TripTypeParam _src = new TripTypeParam();
      _src.setFrom_location(_from_location);
      _src.setTo_locations(_to_locations);
      return _src;
    }

    @Override
    public TripTypeParam[] newArray(int size) {
      return new TripTypeParam[size];
    }
  };

  static void writeToParcel(TripTypeParam value, Parcel parcel, int flags) {
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.a(value.getFrom_location(), parcel, flags);
    g_2.a(value.getTo_locations(), parcel, flags, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
  }
}
