/*
 * Writes and rebuilds a TripType through an Android Parcel, pairing a static writeToParcel with a
 * CREATOR that reads the same six values in the same order. Every value is nullable: four
 * Integers, one Double and a CarTypeModel array, each stored behind a presence marker. The reader
 * collects all values first, then fills a new TripType through its setters.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelTripType {

  static final TypeAdapter<CarTypeModel> CAR_TYPE_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  /**
   * The element class lets a read allocate a real CarTypeModel[]. Each entry uses the single-model
   * adapter declared just above.
   */
  static final TypeAdapter<CarTypeModel[]> CAR_TYPE_MODEL_ARRAY_ADAPTER = new ArrayAdapter<>(CarTypeModel.class, CAR_TYPE_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<TripType> CREATOR = new Parcelable.Creator<TripType>() {

    @Override
    public TripType createFromParcel(Parcel source) {
      // The read order must match writeToParcel exactly, since the parcel is positional. A null
      // Integer written there reads back as null here.
      Integer type = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      Integer reservation_prepare_hours = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      Integer reservation_cancel_hours = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      Integer reservation_penalty_hours = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      Double penalty_fee = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      CarTypeModel[] car_types = Utils.readNullable(source, CAR_TYPE_MODEL_ARRAY_ADAPTER);
      // The object is built only after all six reads, so the order of the setter calls does not
      // matter.
      TripType tripType = new TripType();
      tripType.setType(type);
      tripType.setReservation_prepare_hours(reservation_prepare_hours);
      tripType.setReservation_cancel_hours(reservation_cancel_hours);
      tripType.setReservation_penalty_hours(reservation_penalty_hours);
      tripType.setPenalty_fee(penalty_fee);
      tripType.setCar_types(car_types);
      return tripType;
    }

    @Override
    public TripType[] newArray(int size) {
      return new TripType[size];
    }
  };

  private PaperParcelTripType() {
  }

  /**
   * Writes the six values in the order CREATOR reads them, each behind a presence marker. Null
   * fields are therefore preserved rather than rejected.
   */
  static void writeToParcel(TripType tripType, Parcel parcel, int flags) {
    Utils.writeNullable(tripType.getType(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(tripType.getReservation_prepare_hours(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(tripType.getReservation_cancel_hours(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(tripType.getReservation_penalty_hours(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(tripType.getPenalty_fee(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(tripType.getCar_types(), parcel, flags, CAR_TYPE_MODEL_ARRAY_ADAPTER);
  }
}
