/*
 * Flattens a PocketWeekModel into a Parcel and rebuilds it. The start and end dates go through a
 * Serializable adapter, followed by the total, the currency string and the this-week flag. CREATOR
 * reads them back in that same sequence, so the two methods form one fixed layout that must change
 * together.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;

import java.util.Date;

final class PaperParcelPocketWeekModel {

  /**
   * Date is not Parcelable, so both date fields travel as serialized objects through this one
   * shared adapter.
   */
  static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER =
      new SerializableAdapter<Date>();

  static final Parcelable.Creator<PocketWeekModel> CREATOR = new Parcelable.Creator<PocketWeekModel>() {

    @Override
    public PocketWeekModel createFromParcel(Parcel source) {
      Date start = DATE_SERIALIZABLE_ADAPTER.readFromParcel(source);
      Date end = DATE_SERIALIZABLE_ADAPTER.readFromParcel(source);
      double total = source.readDouble();
      String currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // The flag is stored as an int. writeToParcel sends 1 for true and 0 for false, and only a
      // stored 1 reads back as true.
      boolean isThisWeek = source.readInt() == 1;
      PocketWeekModel pocketWeekModel = new PocketWeekModel();
      pocketWeekModel.setStart(start);
      pocketWeekModel.setEnd(end);
      pocketWeekModel.setTotal(total);
      pocketWeekModel.setCurrency(currency);
      pocketWeekModel.setThisWeek(isThisWeek);
      return pocketWeekModel;
    }

    @Override
    public PocketWeekModel[] newArray(int size) {
      return new PocketWeekModel[size];
    }
  };

  private PaperParcelPocketWeekModel() {
  }

  static void writeToParcel(PocketWeekModel pocketWeekModel, Parcel dest, int flags) {
    DATE_SERIALIZABLE_ADAPTER.writeToParcel(pocketWeekModel.getStart(), dest, flags);
    DATE_SERIALIZABLE_ADAPTER.writeToParcel(pocketWeekModel.getEnd(), dest, flags);
    dest.writeDouble(pocketWeekModel.getTotal());
    StaticAdapters.STRING_ADAPTER.writeToParcel(pocketWeekModel.getCurrency(), dest, flags);
    // This is the last field in the layout, so anything appended after it must also be read last
    // in createFromParcel.
    dest.writeInt(pocketWeekModel.getThisWeek() ? 1 : 0);
  }
}
