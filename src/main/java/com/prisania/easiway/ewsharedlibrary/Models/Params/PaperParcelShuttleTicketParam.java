package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.NullableParcels;

import static f.a.ParcelConverters.BOOLEAN;
import static f.a.ParcelConverters.INTEGER;
import static f.a.ParcelConverters.STRING;

/**
 * Parcel codec for ShuttleTicketParam. Every field except the three strings goes through the
 * nullable helpers, so the ids, count and is_bus may all be null after a round trip.
 */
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

      from_id = NullableParcels.readNullable(source, INTEGER);
      to_id = NullableParcels.readNullable(source, INTEGER);
      booked_at = STRING.read(source);
      count = NullableParcels.readNullable(source, INTEGER);
      is_bus = NullableParcels.readNullable(source, BOOLEAN);
      bcid = STRING.read(source);
      coupon_number = STRING.read(source);

      ShuttleTicketParam shuttleTicketParam = new ShuttleTicketParam();

      shuttleTicketParam.setFrom_id(from_id);
      shuttleTicketParam.setTo_id(to_id);
      shuttleTicketParam.setBooked_at(booked_at);
      shuttleTicketParam.setCount(count);
      // The bus flag is written from is_bus() and restored through set_bus. Both must keep the
      // Boolean type that the BOOLEAN nullable pair expects.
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
    NullableParcels.writeNullable(shuttleTicketParam.getFrom_id(), dest, flags, INTEGER);
    NullableParcels.writeNullable(shuttleTicketParam.getTo_id(), dest, flags, INTEGER);
    STRING.write(shuttleTicketParam.getBooked_at(), dest, flags);
    NullableParcels.writeNullable(shuttleTicketParam.getCount(), dest, flags, INTEGER);
    NullableParcels.writeNullable(shuttleTicketParam.is_bus(), dest, flags, BOOLEAN);
    STRING.write(shuttleTicketParam.getBcid(), dest, flags);
    STRING.write(shuttleTicketParam.getCoupon_number(), dest, flags);
  }
}
