/*
 * Parcels a HistoryDetailModel as a user, a trips array, a count and a Prices total. writeToParcel
 * writes them and CREATOR.createFromParcel reads them back in that order through shared adapters.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelHistoryDetailModel {

  static final TypeAdapter<UserModel> USER_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<UserModel>(null);
  static final TypeAdapter<TripModel> TRIP_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<TripModel>(null);
  /**
   * This must stay below TRIP_MODEL_PARCELABLE_ADAPTER, since static fields initialise in order
   * and this array adapter wraps that element adapter.
   */
  static final TypeAdapter<TripModel[]> TRIP_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<TripModel>(TripModel.class, TRIP_MODEL_PARCELABLE_ADAPTER);
  static final TypeAdapter<Prices> PRICES_PARCELABLE_ADAPTER =
      new ParcelableAdapter<Prices>(null);

  static final Parcelable.Creator<HistoryDetailModel> CREATOR =
      new Parcelable.Creator<HistoryDetailModel>() {
        @Override
        public HistoryDetailModel createFromParcel(Parcel source) {
          UserModel user_ = USER_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
          // trips is read straight through the array adapter, matching the unwrapped write. count
          // is a primitive int, so neither value carries a null marker in this layout.
          TripModel[] trips_ = TRIP_MODEL_ARRAY_ADAPTER.readFromParcel(source);
          int count_ = source.readInt();
          Prices total_ = PRICES_PARCELABLE_ADAPTER.readFromParcel(source);
          HistoryDetailModel result = new HistoryDetailModel();
          result.setUser(user_);
          result.setTrips(trips_);
          result.setCount(count_);
          result.setTotal(total_);
          return result;
        }

        @Override
        public HistoryDetailModel[] newArray(int size) {
          return new HistoryDetailModel[size];
        }
      };

  private PaperParcelHistoryDetailModel() {
    // Prevent instantiation
  }

  static void writeToParcel(HistoryDetailModel value, Parcel dest, int flags) {
    USER_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getUser(), dest, flags);
    TRIP_MODEL_ARRAY_ADAPTER.writeToParcel(value.getTrips(), dest, flags);
    // count is written between trips and total. Moving it on one side only would misalign the
    // Prices read.
    dest.writeInt(value.getCount());
    PRICES_PARCELABLE_ADAPTER.writeToParcel(value.getTotal(), dest, flags);
  }
}
