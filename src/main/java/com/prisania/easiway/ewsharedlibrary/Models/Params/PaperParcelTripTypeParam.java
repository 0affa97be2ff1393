/*
 * Converts TripTypeParam to and from a Parcel as an origin LocationInfoModel followed by an array
 * of destination locations. CREATOR reads both in that order. It then builds the object with the
 * no-argument constructor and fills it through setters.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripTypeParam {
  private PaperParcelTripTypeParam() {
    // This class is not publicly instantiable.
  }

  // Serves the single origin directly, and serves each destination element through the array
  // adapter below.
  static final TypeAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  // Must follow the element adapter, because static initialisers run in textual order. Placed
  // earlier, it would receive null.
  static final TypeAdapter<LocationInfoModel[]> LOCATION_INFO_MODEL_ARRAY_ADAPTER = new ArrayAdapter<>(LocationInfoModel.class, LOCATION_INFO_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<TripTypeParam> CREATOR = new Parcelable.Creator<TripTypeParam>() {
    @Override
    public TripTypeParam createFromParcel(Parcel parcel) {
      LocationInfoModel _from_location;
      _from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(parcel);
      LocationInfoModel[] _to_locations;
      // The destination array goes through Utils, while the origin location uses the adapter
      // directly. writeToParcel wraps them the same way, and the two sides must stay matched.
      _to_locations = Utils.readNullable(parcel, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
      // The object is built empty and then filled, so any TripTypeParam field other than these two
      // keeps whatever value the no-argument constructor gives it.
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
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getFrom_location(), parcel, flags);
    Utils.writeNullable(value.getTo_locations(), parcel, flags, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
  }
}
