/*
 * Converts a CouponParam to and from a Parcel: a boxed car type, a number, two string-to-string
 * location maps, a booking time, a boxed Double estimation id and a payment id. writeToParcel and
 * CREATOR share one order. The nullable values pass through the Utils wrappers on both sides.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.MapAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

import java.util.Map;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelCouponParam {
  // One adapter instance serves both location maps in both directions, with STRING_ADAPTER passed
  // for both keys and values.
  static final TypeAdapter<Map</* String */String, /* String */String>> STRING_STRING_MAP_ADAPTER =
      new MapAdapter<String, String>(StaticAdapters.STRING_ADAPTER, StaticAdapters.STRING_ADAPTER);

  static final Parcelable.Creator<CouponParam> CREATOR = new Parcelable.Creator<CouponParam>() {
    @SuppressWarnings({"all"})
    @Override
    public CouponParam createFromParcel(Parcel source) {
      // car_type is read first because writeToParcel writes it first, even though it is applied to
      // the object last.
      Integer car_type = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      String number = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // Both maps use readNullable to mirror writeNullable, so a null map reads back as null;
      // from_location must precede to_location on both sides.
      Map</* String */String, /* String */String> from_location = Utils.readNullable(source, STRING_STRING_MAP_ADAPTER);
      Map</* String */String, /* String */String> to_location = Utils.readNullable(source, STRING_STRING_MAP_ADAPTER);
      String booked_at = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // estimation_id is a boxed Double read through the nullable wrapper, matching the write
      // side.
      Double estimation_id = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      String payment_id = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      // The constructor takes six of the seven values. car_type is not among its arguments, so the
      // setter applies it afterward.
      CouponParam result = new CouponParam(number, from_location, to_location, booked_at, estimation_id, payment_id);
      result.setCar_type(car_type);
      return result;
    }

    @Override
    public CouponParam[] newArray(int size) {
      return new CouponParam[size];
    }
  };

  // The write order sets the layout that createFromParcel expects; car_type goes first here, so it
  // must also be read first.
  static void writeToParcel(CouponParam object, Parcel dest, int flags) {
    Utils.writeNullable(object.getCar_type(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getNumber(), dest, flags);
    Utils.writeNullable(object.getFrom_location(), dest, flags, STRING_STRING_MAP_ADAPTER);
    Utils.writeNullable(object.getTo_location(), dest, flags, STRING_STRING_MAP_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getBooked_at(), dest, flags);
    Utils.writeNullable(object.getEstimation_id(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getPayment_id(), dest, flags);
  }

  private PaperParcelCouponParam() {
    // Prevent instantiation
  }
}
