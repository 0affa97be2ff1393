/*
 * Converts TripListResponse to and from a Parcel as a trip count followed by an array of
 * TripModel. CREATOR reads both in that order, builds an empty instance and applies the values
 * through setters.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.TripModel;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripListResponse {
  private PaperParcelTripListResponse() {
    // This class is not publicly instantiable.
  }

  static final TypeAdapter<TripModel> TRIP_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  // Each TripModel element is written as a nested Parcelable through the element adapter above.
  // That adapter must be declared first, because static fields initialise in order.
  static final TypeAdapter<TripModel[]> TRIP_MODEL_ARRAY_ADAPTER = new ArrayAdapter<>(TripModel.class, TRIP_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<TripListResponse> CREATOR = new Parcelable.Creator<TripListResponse>() {
    @Override
    public TripListResponse createFromParcel(Parcel parcel) {
      Integer _count;
      // Both fields are object types and pass through the nullable wrapper, matched by the
      // writeNullable calls in writeToParcel.
      _count = Utils.readNullable(parcel, StaticAdapters.INTEGER_ADAPTER);
      TripModel[] _trips;
      _trips = Utils.readNullable(parcel, TRIP_MODEL_ARRAY_ADAPTER);
      TripListResponse _tripListResponse = new TripListResponse();
      _tripListResponse.setCount(_count);
      _tripListResponse.setTrips(_trips);
      return _tripListResponse;
    }

    @Override
    public TripListResponse[] newArray(int size) {
      return new TripListResponse[size];
    }
  };

  static void writeToParcel(TripListResponse value, Parcel parcel, int flags) {
    Utils.writeNullable(value.getCount(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(value.getTrips(), parcel, flags, TRIP_MODEL_ARRAY_ADAPTER);
  }
}
