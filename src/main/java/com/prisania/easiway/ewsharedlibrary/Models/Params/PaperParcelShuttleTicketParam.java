/*
 * Moves a ShuttleTicketParam through a Parcel as seven values: from id, to id, booking time,
 * count, bus flag, bcid and coupon number. The object is built empty and filled by setters in read
 * order. writeToParcel writes the same sequence, so both sides must change together.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.Utils;

import static paperparcel.internal.StaticAdapters.BOOLEAN_ADAPTER;
import static paperparcel.internal.StaticAdapters.INTEGER_ADAPTER;
import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelShuttleTicketParam {
  static final Parcelable.Creator<ShuttleTicketParam> CREATOR
      = new Parcelable.Creator<ShuttleTicketParam>() {
    public ShuttleTicketParam createFromParcel(Parcel source) {
      Integer from_id;
      Integer to_id;
      String booked_at;
      Integer count;
      Boolean is_bus;
      String bcid;
      String coupon_number;

      // The three Integer values and the Boolean flag may be null; Utils.readNullable reads the
      // presence marker Utils.writeNullable wrote before each.
      from_id = Utils.readNullable(source, INTEGER_ADAPTER);
      to_id = Utils.readNullable(source, INTEGER_ADAPTER);
      booked_at = STRING_ADAPTER.readFromParcel(source);
      count = Utils.readNullable(source, INTEGER_ADAPTER);
      is_bus = Utils.readNullable(source, BOOLEAN_ADAPTER);
      bcid = STRING_ADAPTER.readFromParcel(source);
      coupon_number = STRING_ADAPTER.readFromParcel(source);

      ShuttleTicketParam shuttleTicketParam = new ShuttleTicketParam();

      shuttleTicketParam.setFrom_id(from_id);
      shuttleTicketParam.setTo_id(to_id);
      shuttleTicketParam.setBooked_at(booked_at);
      shuttleTicketParam.setCount(count);
      // The bus flag is the fifth value; it is read back from is_bus() on write and applied here
      // with set_bus.
      shuttleTicketParam.set_bus(is_bus);
      shuttleTicketParam.setBcid(bcid);
      shuttleTicketParam.setCoupon_number(coupon_number);

      return shuttleTicketParam;
    }

    public ShuttleTicketParam[] newArray(int size) {
      return new ShuttleTicketParam[size];
    }
  };

  private PaperParcelShuttleTicketParam() {
  }

  static void writeToParcel(ShuttleTicketParam shuttleTicketParam, Parcel dest, int flags) {
    Utils.writeNullable(shuttleTicketParam.getFrom_id(), dest, flags, INTEGER_ADAPTER);
    Utils.writeNullable(shuttleTicketParam.getTo_id(), dest, flags, INTEGER_ADAPTER);
    STRING_ADAPTER.writeToParcel(shuttleTicketParam.getBooked_at(), dest, flags);
    Utils.writeNullable(shuttleTicketParam.getCount(), dest, flags, INTEGER_ADAPTER);
    // Fifth value in the stream, matching the read of is_bus in createFromParcel.
    Utils.writeNullable(shuttleTicketParam.is_bus(), dest, flags, BOOLEAN_ADAPTER);
    STRING_ADAPTER.writeToParcel(shuttleTicketParam.getBcid(), dest, flags);
    STRING_ADAPTER.writeToParcel(shuttleTicketParam.getCoupon_number(), dest, flags);
  }
}
