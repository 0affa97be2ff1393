/*
 * Converts a DriverTripParam to and from a Parcel: a nullable odometer Integer, then latitude,
 * longitude, start time and finish time as strings, all in one order.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelDriverTripParam {
  static final Parcelable.Creator<DriverTripParam> CREATOR = new Parcelable.Creator<DriverTripParam>() {
    @SuppressWarnings({"all"})
    @Override
    public DriverTripParam createFromParcel(Parcel source) {
      // odometer is boxed, so it uses readNullable to match writeNullable on the write side; the
      // four strings follow with plain string reads.
      Integer odometer = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      String latitude = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String longitude = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // started_at and finished_at are both strings, so a swap on only one side would exchange
      // them with no error.
      String started_at = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String finished_at = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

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

  // The odometer is written first, then the four strings in the same order the reader expects.
  static void writeToParcel(DriverTripParam object, Parcel dest, int flags) {
    Utils.writeNullable(object.getOdometer(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getLatitude(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getLongitude(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getStarted_at(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getFinished_at(), dest, flags);
  }

  private PaperParcelDriverTripParam() {
    // Prevent instantiation
  }
}
