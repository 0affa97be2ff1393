/*
 * Converts TripEstimationResponse to and from a Parcel as seven values in a fixed order: id, trip
 * type, type, fare array, two airport flags and a pickup warning. writeToParcel writes them in
 * that order, and CREATOR reads them back the same way, then fills a no-argument instance through
 * setters. The nested fares and the warning are written as Parcelables through the adapters
 * declared here.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.PickupWarningModel;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripEstimationResponse {
  private PaperParcelTripEstimationResponse() {
    // This class is not publicly instantiable.
  }

  static final TypeAdapter<CarTypeFare> CAR_TYPE_FARE_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  // Declared after the element adapter it wraps, because static fields initialise in textual
  // order.
  static final TypeAdapter<CarTypeFare[]> CAR_TYPE_FARE_ARRAY_ADAPTER = new ArrayAdapter<>(CarTypeFare.class, CAR_TYPE_FARE_PARCELABLE_ADAPTER);

  static final TypeAdapter<PickupWarningModel> PICKUP_WARNING_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final Parcelable.Creator<TripEstimationResponse> CREATOR = new Parcelable.Creator<TripEstimationResponse>() {
    @Override
    public TripEstimationResponse createFromParcel(Parcel parcel) {
      Long _id;
      _id = Utils.readNullable(parcel, StaticAdapters.LONG_ADAPTER);
      int _trip_type;
      // trip_type and type are both plain ints written back to back. Swapping the order on either
      // side would silently exchange their values.
      _trip_type = parcel.readInt();
      int _type;
      _type = parcel.readInt();
      CarTypeFare[] _all_fare;
      _all_fare = Utils.readNullable(parcel, CAR_TYPE_FARE_ARRAY_ADAPTER);
      boolean _airport;
      // Booleans are stored as ints: true is written as 1 and false as 0. On reading, only exactly
      // 1 counts as true, so a stored 1 gives true, while 0 or any other number gives false.
      _airport = parcel.readInt() == 1;
      boolean _airport_pickup;
      _airport_pickup = parcel.readInt() == 1;
      PickupWarningModel _pickupWarning;
      _pickupWarning = PICKUP_WARNING_MODEL_PARCELABLE_ADAPTER.readFromParcel(parcel);
      TripEstimationResponse _tripEstimationResponse = new TripEstimationResponse();
      _tripEstimationResponse.setId(_id);
      _tripEstimationResponse.setTrip_type(_trip_type);
      _tripEstimationResponse.setType(_type);
      _tripEstimationResponse.setAll_fare(_all_fare);
      _tripEstimationResponse.setAirport(_airport);
      _tripEstimationResponse.setAirport_pickup(_airport_pickup);
      _tripEstimationResponse.setPickupWarning(_pickupWarning);
      return _tripEstimationResponse;
    }

    @Override
    public TripEstimationResponse[] newArray(int size) {
      return new TripEstimationResponse[size];
    }
  };

  static void writeToParcel(TripEstimationResponse value, Parcel parcel, int flags) {
    Utils.writeNullable(value.getId(), parcel, flags, StaticAdapters.LONG_ADAPTER);
    parcel.writeInt(value.getTrip_type());
    parcel.writeInt(value.getType());
    Utils.writeNullable(value.getAll_fare(), parcel, flags, CAR_TYPE_FARE_ARRAY_ADAPTER);
    parcel.writeInt(value.getAirport()?1:0);
    parcel.writeInt(value.getAirport_pickup()?1:0);
    PICKUP_WARNING_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getPickupWarning(), parcel, flags);
  }
}
