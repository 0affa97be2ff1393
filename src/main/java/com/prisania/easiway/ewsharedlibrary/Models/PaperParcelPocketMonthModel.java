/*
 * Converts a PocketMonthModel to and from an Android Parcel. writeToParcel writes the total, the
 * currency and the weeks array in that order. CREATOR reads the same three values back in the same
 * order and fills a fresh model through its setters. The two static adapters are chained, so each
 * week in the array is handled by the per-week parcelable adapter.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelPocketMonthModel {

  /**
   * Per-element adapter built with no creator argument. The array adapter below hands each
   * PocketWeekModel to it.
   */
  static final TypeAdapter<PocketWeekModel> POCKET_WEEK_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<PocketWeekModel>(
      null);

  /**
   * Layers the element adapter into an array adapter. The class literal lets it build a real
   * PocketWeekModel[] when reading, not an Object[].
   */
  static final TypeAdapter<PocketWeekModel[]> POCKET_WEEK_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<PocketWeekModel>(
      PocketWeekModel.class,
      POCKET_WEEK_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<PocketMonthModel> CREATOR = new Parcelable.Creator<PocketMonthModel>() {

    @Override
    public PocketMonthModel createFromParcel(Parcel source) {
      // The three reads must mirror writeToParcel exactly, because a parcel carries no field
      // names, only a sequence of values.
      double total = source.readDouble();
      String currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      PocketWeekModel[] weeks = POCKET_WEEK_MODEL_ARRAY_ADAPTER.readFromParcel(source);
      PocketMonthModel pocketMonthModel = new PocketMonthModel();
      pocketMonthModel.setTotal(total);
      pocketMonthModel.setCurrency(currency);
      pocketMonthModel.setWeeks(weeks);
      return pocketMonthModel;
    }

    @Override
    public PocketMonthModel[] newArray(int size) {
      return new PocketMonthModel[size];
    }
  };

  private PaperParcelPocketMonthModel() {
  }

  /**
   * The write order here is the layout that createFromParcel depends on.
   */
  static void writeToParcel(PocketMonthModel pocketMonthModel, Parcel dest, int flags) {
    dest.writeDouble(pocketMonthModel.getTotal());
    StaticAdapters.STRING_ADAPTER.writeToParcel(pocketMonthModel.getCurrency(), dest, flags);
    POCKET_WEEK_MODEL_ARRAY_ADAPTER.writeToParcel(pocketMonthModel.getWeeks(), dest, flags);
  }
}
