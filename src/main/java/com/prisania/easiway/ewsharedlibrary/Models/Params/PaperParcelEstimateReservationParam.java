package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;
import f.a.g_2;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelEstimateReservationParam {
  // Reads four Double coordinates, then two strings, and passes them to the constructor in the
  // order read. The four coordinates share one type, so a reordering would silently swap the from
  // and to points.
  static final Parcelable.Creator<EstimateReservationParam> CREATOR = new Parcelable.Creator<EstimateReservationParam>() {
    @SuppressWarnings({"all"})
    @Override
    public EstimateReservationParam createFromParcel(Parcel source) {
      Double from_latitude = g_2.a(source, f_2.c);
      Double from_longitude = g_2.a(source, f_2.c);
      Double to_latitude = g_2.a(source, f_2.c);
      Double to_longitude = g_2.a(source, f_2.c);
      String car_type = f_2.x.a(source);
      String time = f_2.x.a(source);

      EstimateReservationParam result = new EstimateReservationParam(from_latitude, from_longitude, to_latitude, to_longitude, car_type, time);
      return result;
    }

    @Override
    public EstimateReservationParam[] newArray(int size) {
      return new EstimateReservationParam[size];
    }
  };

  // Must mirror createFromParcel exactly, field for field.
  static void writeToParcel(EstimateReservationParam object, Parcel dest, int flags) {
    g_2.a(object.getFrom_latitude(), dest, flags, f_2.c);
    g_2.a(object.getFrom_longitude(), dest, flags, f_2.c);
    g_2.a(object.getTo_latitude(), dest, flags, f_2.c);
    g_2.a(object.getTo_longitude(), dest, flags, f_2.c);
    f_2.x.a(object.getCar_type(), dest, flags);
    f_2.x.a(object.getTime(), dest, flags);
  }

  private PaperParcelEstimateReservationParam() {
    // Prevent instantiation
  }
}
