/*
 * Converts an EstimateReservationParam to and from a Parcel: four nullable Double coordinates,
 * then car type and time strings. The values are passed to the constructor in the order they are
 * read.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelEstimateReservationParam {
  static final Parcelable.Creator<EstimateReservationParam> CREATOR = new Parcelable.Creator<EstimateReservationParam>() {
    @SuppressWarnings({"all"})
    @Override
    public EstimateReservationParam createFromParcel(Parcel source) {
      // The four coordinates share one type, so the read order alone decides which value is the
      // from or to latitude or longitude; it must match the four writeNullable calls in
      // writeToParcel.
      Double from_latitude = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double from_longitude = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double to_latitude = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double to_longitude = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      String car_type = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String time = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      // Values are passed by position in read order, so the constructor's parameter order decides
      // which field receives each coordinate.
      EstimateReservationParam result = new EstimateReservationParam(from_latitude, from_longitude, to_latitude, to_longitude, car_type, time);
      return result;
    }

    @Override
    public EstimateReservationParam[] newArray(int size) {
      return new EstimateReservationParam[size];
    }
  };

  // The coordinates are written as from latitude, from longitude, to latitude, to longitude, then
  // the two strings.
  static void writeToParcel(EstimateReservationParam object, Parcel dest, int flags) {
    Utils.writeNullable(object.getFrom_latitude(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(object.getFrom_longitude(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(object.getTo_latitude(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(object.getTo_longitude(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getCar_type(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getTime(), dest, flags);
  }

  private PaperParcelEstimateReservationParam() {
    // Prevent instantiation
  }
}
