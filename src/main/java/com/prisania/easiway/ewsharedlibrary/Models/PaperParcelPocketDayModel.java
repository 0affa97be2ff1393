/*
 * Parcels a PocketDayModel as a date string, a double total, a currency string and an array of
 * TripModel. The trips array goes through an array adapter that handles each element with a
 * Parcelable adapter. CREATOR.createFromParcel reads the four values back in the order they were
 * written.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelPocketDayModel {

  static final TypeAdapter<TripModel> TRIP_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<TripModel>(null);

  /**
   * Wraps the element adapter above, which must be declared first because static fields initialise
   * in textual order.
   */
  static final TypeAdapter<TripModel[]> TRIP_MODEL_ARRAY_ADAPTER
      = new ArrayAdapter<TripModel>(TripModel.class, TRIP_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<PocketDayModel> CREATOR
      = new Parcelable.Creator<PocketDayModel>() {
    @Override
    public PocketDayModel createFromParcel(Parcel parcel) {
      String date_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // total is a primitive double with no null marker, sitting between the date and currency
      // strings.
      double total_ = parcel.readDouble();
      String currency_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // trips is read straight through the array adapter with no readNullable wrapper, matching
      // the direct write in writeToParcel.
      TripModel[] trips_ = TRIP_MODEL_ARRAY_ADAPTER.readFromParcel(parcel);

      PocketDayModel result_ = new PocketDayModel();
      result_.setDate(date_);
      result_.setTotal(total_);
      result_.setCurrency(currency_);
      result_.setTrips(trips_);
      return result_;
    }

    @Override
    public PocketDayModel[] newArray(int size) {
      return new PocketDayModel[size];
    }
  };

  private PaperParcelPocketDayModel() {
  }

  static void writeToParcel(PocketDayModel pocketDayModel, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(pocketDayModel.getDate(), parcel, flags);
    parcel.writeDouble(pocketDayModel.getTotal());
    StaticAdapters.STRING_ADAPTER.writeToParcel(pocketDayModel.getCurrency(), parcel, flags);
    // Written straight through the array adapter, without writeNullable, mirroring the read in
    // createFromParcel.
    TRIP_MODEL_ARRAY_ADAPTER.writeToParcel(pocketDayModel.getTrips(), parcel, flags);
  }
}
