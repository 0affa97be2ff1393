/*
 * Rebuilds a PassengerInfo from a Parcel and writes one into a Parcel, using one fixed field order
 * for both: nationality, name, phone, member count, visa selection, plane. createFromParcel and
 * writeToParcel must stay in step, because a Parcel holds values in sequence with no field names.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.Utils;

import static paperparcel.internal.StaticAdapters.INTEGER_ADAPTER;
import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelPassengerInfo {
  static final Parcelable.Creator<PassengerInfo> CREATOR
      = new Parcelable.Creator<PassengerInfo>() {
    public PassengerInfo createFromParcel(Parcel source) {
      Integer nationality;
      String name;
      String phone;
      int member_count;
      int visa_selected;
      String plane;

      // Read first because it was written first, but applied through setNationality after
      // construction, since the constructor takes only the other five fields.
      nationality = Utils.readNullable(source, INTEGER_ADAPTER);
      name = STRING_ADAPTER.readFromParcel(source);
      phone = STRING_ADAPTER.readFromParcel(source);
      // Plain ints carry no null marker, unlike the boxed nationality above, so readInt consumes
      // exactly one int here.
      member_count = source.readInt();
      visa_selected = source.readInt();
      plane = STRING_ADAPTER.readFromParcel(source);

      PassengerInfo passengerInfo = new PassengerInfo( name,  phone,  member_count,  visa_selected,  plane);

      passengerInfo.setNationality(nationality);

      return passengerInfo;
    }

    public PassengerInfo[] newArray(int size) {
      return new PassengerInfo[size];
    }
  };

  private PaperParcelPassengerInfo() {
  }

  static void writeToParcel(PassengerInfo passengerInfo, Parcel dest, int flags) {
    Utils.writeNullable(passengerInfo.getNationality(), dest, flags, INTEGER_ADAPTER);
    STRING_ADAPTER.writeToParcel(passengerInfo.getName(), dest, flags);
    STRING_ADAPTER.writeToParcel(passengerInfo.getPhone(), dest, flags);
    dest.writeInt(passengerInfo.getMemberCount());
    dest.writeInt(passengerInfo.getVisaSelected());
    STRING_ADAPTER.writeToParcel(passengerInfo.getPlane(), dest, flags);
  }
}
