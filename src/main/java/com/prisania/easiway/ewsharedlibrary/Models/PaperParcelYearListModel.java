/*
 * Converts a YearListModel to and from a Parcel as two nullable values, a boxed year and an array
 * of month models. Both are written and read in the same order.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelYearListModel {
  static final TypeAdapter<MonthListModel> MONTH_LIST_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<MonthListModel>(null);

  // Declared after the element adapter because it wraps it, and Java rejects an initializer that
  // names a static field before its declaration.
  static final TypeAdapter<MonthListModel[]> MONTH_LIST_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<>(MonthListModel.class, MONTH_LIST_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<YearListModel> CREATOR = new Parcelable.Creator<YearListModel>() {
    @SuppressWarnings({"all"})
    @Override
    public YearListModel createFromParcel(Parcel source) {
      // Both fields use readNullable to pair with writeNullable in writeToParcel, so a null year
      // or a null array reads back as null.
      Integer year = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      MonthListModel[] data = Utils.readNullable(source, MONTH_LIST_MODEL_ARRAY_ADAPTER);

      YearListModel result = new YearListModel();
      result.setYear(year);
      result.setData(data);
      return result;
    }

    @Override
    public YearListModel[] newArray(int size) {
      return new YearListModel[size];
    }
  };

  // The year is written before the month array; createFromParcel depends on that order.
  static void writeToParcel(YearListModel object, Parcel dest, int flags) {
    Utils.writeNullable(object.getYear(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(object.getData(), dest, flags, MONTH_LIST_MODEL_ARRAY_ADAPTER);
  }

  private PaperParcelYearListModel() {
    // Prevent instantiation
  }
}
