package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;
import f.a.g_2;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelDriverTripParam {
  // Odometer is a boxed Integer. The other four fields are all strings, so swapping any of them
  // raises no error and silently mixes up coordinates and times.
  static final Parcelable.Creator<DriverTripParam> CREATOR = new Parcelable.Creator<DriverTripParam>() {
    @SuppressWarnings({"all"})
    @Override
    public DriverTripParam createFromParcel(Parcel source) {
      Integer odometer = g_2.a(source, f_2.a);
      String latitude = f_2.x.a(source);
      String longitude = f_2.x.a(source);
      String started_at = f_2.x.a(source);
      String finished_at = f_2.x.a(source);

      DriverTripParam result = new DriverTripParam();
      result.setOdometer(odometer);
      result.setLatitude(latitude);
      result.setLongitude(longitude);
      result.setStarted_at(started_at);
      result.setFinished_at(finished_at);
      return result;
    }

    @Override
    public DriverTripParam[] newArray(int size) {
      return new DriverTripParam[size];
    }
  };

  // Uses the same order as the reads: odometer, latitude, longitude, started_at, finished_at.
  static void writeToParcel(DriverTripParam object, Parcel dest, int flags) {
    g_2.a(object.getOdometer(), dest, flags, f_2.a);
    f_2.x.a(object.getLatitude(), dest, flags);
    f_2.x.a(object.getLongitude(), dest, flags);
    f_2.x.a(object.getStarted_at(), dest, flags);
    f_2.x.a(object.getFinished_at(), dest, flags);
  }

  private PaperParcelDriverTripParam() {
    // Prevent instantiation
  }
}
