/*
 * Moves a TripBookedTime through a Parcel as a Date followed by an int duration, both handed to
 * the two-argument constructor.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;

import java.util.Date;

final class PaperParcelTripBookedTime {
  /**
   * Carries the Date through Java serialization, so the whole object is written as one value.
   */
  static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER
      = new SerializableAdapter<Date>();

  static final Parcelable.Creator<TripBookedTime> CREATOR
      = new Parcelable.Creator<TripBookedTime>() {
    public TripBookedTime createFromParcel(Parcel source) {
      Date bookedAt;
      int duration;

      bookedAt = DATE_SERIALIZABLE_ADAPTER.readFromParcel(source);
      // The duration is a raw int with no null marker and must come after the Date, as
      // writeToParcel orders them.
      duration = source.readInt();

      TripBookedTime tripBookedTime = new TripBookedTime( bookedAt,  duration);


      return tripBookedTime;
    }

    public TripBookedTime[] newArray(int size) {
      return new TripBookedTime[size];
    }
  };

  private PaperParcelTripBookedTime() {
  }

  static void writeToParcel(TripBookedTime tripBookedTime, Parcel dest, int flags) {
    DATE_SERIALIZABLE_ADAPTER.writeToParcel(tripBookedTime.getBookedAt(), dest, flags);
    dest.writeInt(tripBookedTime.getDuration());
  }
}
