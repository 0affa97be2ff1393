/*
 * Writes a Policy's trip types and supported cities to a Parcel as two nullable arrays, then reads
 * them back in the same order into a new Policy. Each array is handled by an array adapter layered
 * over a per-element parcelable adapter. Each is also wrapped in the nullable helper, so a missing
 * array survives the round trip.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

final class PaperParcelPolicy {

  /**
   * Per-element adapter built with no creator argument. TRIP_TYPE_ARRAY_ADAPTER delegates each
   * TripType to it.
   */
  static final TypeAdapter<TripType> TRIP_TYPE_PARCELABLE_ADAPTER =
      new ParcelableAdapter<TripType>(
      null);

  static final TypeAdapter<TripType[]> TRIP_TYPE_ARRAY_ADAPTER =
      new ArrayAdapter<TripType>(
      TripType.class,
      TRIP_TYPE_PARCELABLE_ADAPTER);

  static final TypeAdapter<CityItem> CITY_ITEM_PARCELABLE_ADAPTER =
      new ParcelableAdapter<CityItem>(
      null);

  static final TypeAdapter<CityItem[]> CITY_ITEM_ARRAY_ADAPTER =
      new ArrayAdapter<CityItem>(
      CityItem.class,
      CITY_ITEM_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<Policy> CREATOR = new Parcelable.Creator<Policy>() {

    @Override
    public Policy createFromParcel(Parcel source) {
      // Either array may be null. The nullable helper reads a presence marker before deciding
      // whether to decode an array at all.
      TripType[] trip_types = Utils.readNullable(source, TRIP_TYPE_ARRAY_ADAPTER);
      CityItem[] cityItems = Utils.readNullable(source, CITY_ITEM_ARRAY_ADAPTER);
      Policy policy = new Policy();
      policy.setTrip_types(trip_types);
      policy.setSupport_cities(cityItems);
      return policy;
    }

    @Override
    public Policy[] newArray(int size) {
      return new Policy[size];
    }
  };

  private PaperParcelPolicy() {
  }

  static void writeToParcel(Policy policy, Parcel dest, int flags) {
    // The getter name and the local name in createFromParcel differ, but only position in the
    // parcel matters, so this second write pairs with the second read.
    Utils.writeNullable(policy.getTrip_types(), dest, flags, TRIP_TYPE_ARRAY_ADAPTER);
    Utils.writeNullable(policy.getSupport_cities(), dest, flags, CITY_ITEM_ARRAY_ADAPTER);
  }
}
