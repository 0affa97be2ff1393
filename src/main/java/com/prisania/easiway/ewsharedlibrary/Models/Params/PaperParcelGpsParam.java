/*
 * Converts a GpsParam to and from a Parcel: latitude, longitude and gps_id as strings, then the
 * amap flag as an int.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelGpsParam {
  static final Parcelable.Creator<GpsParam> CREATOR = new Parcelable.Creator<GpsParam>() {
    @SuppressWarnings({"all"})
    @Override
    public GpsParam createFromParcel(Parcel source) {
      String latitude = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String longitude = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String gps_id = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // amap is true only for a stored 1. writeToParcel stores 1 for true and 0 for false, so true
      // comes back as true and false as false.
      boolean amap = source.readInt() == 1;

      GpsParam result = new GpsParam();
      result.setLatitude(latitude);
      result.setLongitude(longitude);
      result.setGps_id(gps_id);
      result.setAmap(amap);
      return result;
    }

    @Override
    public GpsParam[] newArray(int size) {
      return new GpsParam[size];
    }
  };

  static void writeToParcel(GpsParam object, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getLatitude(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getLongitude(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getGps_id(), dest, flags);
    // Written last, matching the final read in createFromParcel.
    dest.writeInt(object.getAmap() ? 1 : 0);
  }

  private PaperParcelGpsParam() {
    // Prevent instantiation
  }
}
