package com.prisania.easiway.ewsharedlibrary.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.TripModel;

import f.a.a_2;
import f.a.d_2;
import f.a.f_2;
import f.a.g_2;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripListResponse {
  private PaperParcelTripListResponse() {
    // This class is not publicly instantiable.
  }

  static final f.a_2<TripModel> TRIP_MODEL_PARCELABLE_ADAPTER = new d_2<>(null);

  static final f.a_2<TripModel[]> TRIP_MODEL_ARRAY_ADAPTER = new a_2<>(TripModel.class, TRIP_MODEL_PARCELABLE_ADAPTER);

  // Reads the count, then the trip array, in the same order writeToParcel uses. The count is read
  // on its own and is not checked against the array's length.
  static final Parcelable.Creator<TripListResponse> CREATOR = new Parcelable.Creator<TripListResponse>() {
    @Override
    public TripListResponse createFromParcel(Parcel parcel) {
      Integer _count;
      _count = g_2.a(parcel, f_2.a);
      TripModel[] _trips;
      _trips = g_2.a(parcel, TRIP_MODEL_ARRAY_ADAPTER);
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

  // Keep this order in step with createFromParcel.
  static void writeToParcel(TripListResponse value, Parcel parcel, int flags) {
    g_2.a(value.getCount(), parcel, flags, f_2.a);
    g_2.a(value.getTrips(), parcel, flags, TRIP_MODEL_ARRAY_ADAPTER);
  }
}
