package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;
import f.a.g_2;

/**
 * Parcel creator and writer for ShuttleTicketTimeModel. Fields go bcId, date, time, avail, and
 * both methods must keep that order.
 */
final class PaperParcelShuttleTicketTimeModel {
  static final Parcelable.Creator<ShuttleTicketTimeModel> CREATOR
      = new Parcelable.Creator<ShuttleTicketTimeModel>() {
    public ShuttleTicketTimeModel createFromParcel(Parcel in) {
        ShuttleTicketTimeModel instance = new ShuttleTicketTimeModel();
                instance.setBcId(
                        f_2.x.a(in));
                instance.setDate(
                        f_2.x.a(in));
                instance.setTime(
                        f_2.x.a(in));
                instance.setAvail(
                        g_2.a(in,
                                f_2.a));
                return instance;
            }

            public ShuttleTicketTimeModel[] newArray(int size) {
              return new ShuttleTicketTimeModel[size];
            }
          };

  /**
   * A new field must be written and read at the same position, or every field after it reads
   * shifted data.
   */
  static void writeToParcel(ShuttleTicketTimeModel value, Parcel dest, int flags) {
        f_2.x.a(
                value.getBcId(), dest,
                flags);
        f_2.x.a(
                value.getDate(), dest,
                flags);
        f_2.x.a(
                value.getTime(), dest,
                flags);
        g_2.a(
                value.getAvail(), dest,
                flags,
                f_2.a);
    }

  private PaperParcelShuttleTicketTimeModel() {}
}
