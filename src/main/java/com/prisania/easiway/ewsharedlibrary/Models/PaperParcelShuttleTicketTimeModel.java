/*
 * Writes a ShuttleTicketTimeModel's three strings and its nullable availability count into a
 * Parcel, and reads them back in the same order through CREATOR. The read side and the write side
 * must list the fields identically, because the parcel stores values only by position.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelShuttleTicketTimeModel {
  static final Parcelable.Creator<ShuttleTicketTimeModel> CREATOR
      = new Parcelable.Creator<ShuttleTicketTimeModel>() {
    public ShuttleTicketTimeModel createFromParcel(Parcel in) {
        ShuttleTicketTimeModel instance = new ShuttleTicketTimeModel();
                instance.setBcId(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setDate(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setTime(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                // Avail is a nullable Integer. readNullable checks the marker left by
                // writeNullable, so a missing count returns as null rather than 0.
                instance.setAvail(
                        Utils.readNullable(in,
                                StaticAdapters.INTEGER_ADAPTER));
                return instance;
            }

            public ShuttleTicketTimeModel[] newArray(int size) {
              return new ShuttleTicketTimeModel[size];
            }
          };

  /**
   * Value must be non-null. Its bcId, date, time and avail are appended to dest in the order the
   * creator reads them.
   */
  static void writeToParcel(ShuttleTicketTimeModel value, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getBcId(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getDate(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getTime(), dest,
                flags);
        Utils.writeNullable(
                value.getAvail(), dest,
                flags,
                StaticAdapters.INTEGER_ADAPTER);
    }

  private PaperParcelShuttleTicketTimeModel() {}
}
