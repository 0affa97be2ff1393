package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.a_2;
import f.a.d_2;
import f.a.f_2;
import f.a.g_2;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelYearListModel {
  static final f.a_2<MonthListModel> MONTH_LIST_MODEL_PARCELABLE_ADAPTER =
      new d_2<MonthListModel>(null);

  // Static fields initialise in declaration order, so the element adapter above must stay before
  // this one. Otherwise it would be passed here as null.
  static final f.a_2<MonthListModel[]> MONTH_LIST_MODEL_ARRAY_ADAPTER =
      new a_2<>(MonthListModel.class, MONTH_LIST_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<YearListModel> CREATOR = new Parcelable.Creator<YearListModel>() {
    @SuppressWarnings({"all"})
    @Override
    public YearListModel createFromParcel(Parcel source) {
      Integer year = g_2.a(source, f_2.a);
      MonthListModel[] data = g_2.a(source, MONTH_LIST_MODEL_ARRAY_ADAPTER);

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

  // Writes year first, then data. createFromParcel reads them in this order.
  static void writeToParcel(YearListModel object, Parcel dest, int flags) {
    g_2.a(object.getYear(), dest, flags, f_2.a);
    g_2.a(object.getData(), dest, flags, MONTH_LIST_MODEL_ARRAY_ADAPTER);
  }

  private PaperParcelYearListModel() {
    // Prevent instantiation
  }
}
