/*
 * Parcels a MonthItemModel as three ints: the day number, then today and hasEvent as 1 or 0. The
 * read side in CREATOR follows writeToParcel's order exactly.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelMonthItemModel {

  static final Parcelable.Creator<MonthItemModel> CREATOR
      = new Parcelable.Creator<MonthItemModel>() {
    @Override
    public MonthItemModel createFromParcel(Parcel parcel) {
      // day is a plain int and is restored unchanged; the two flags count as true only when they
      // read 1.
      int day_ = parcel.readInt();
      boolean today_ = parcel.readInt() == 1;
      boolean hasEvent_ = parcel.readInt() == 1;

      MonthItemModel result_ = new MonthItemModel();
      result_.setDay(day_);
      result_.setToday(today_);
      result_.setHasEvent(hasEvent_);
      return result_;
    }

    @Override
    public MonthItemModel[] newArray(int size) {
      return new MonthItemModel[size];
    }
  };

  private PaperParcelMonthItemModel() {
  }

  static void writeToParcel(MonthItemModel monthItemModel, Parcel parcel, int flags) {
    parcel.writeInt(monthItemModel.getDay());
    // Booleans map to 1 and 0, and createFromParcel treats only 1 as true.
    parcel.writeInt(monthItemModel.isToday()
        ? 1
        : 0);
    parcel.writeInt(monthItemModel.isHasEvent()
        ? 1
        : 0);
  }
}
