package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.c_2;
import f.a.f_2;
import f.a.g_2;
import f.a_2;

import java.util.Map;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelCouponParam {
  // One adapter instance serves both location maps in both directions, with f_2.x passed for both
  // keys and values.
  static final a_2<Map</* String */String, /* String */String>> STRING_STRING_MAP_ADAPTER =
      new c_2<String, String>(f_2.x, f_2.x);

  static final Parcelable.Creator<CouponParam> CREATOR = new Parcelable.Creator<CouponParam>() {
    @SuppressWarnings({"all"})
    @Override
    public CouponParam createFromParcel(Parcel source) {
      // car_type is read first but set last. The constructor has no parameter for it, so it goes
      // through setCar_type after construction.
      Integer car_type = g_2.a(source, f_2.a);
      String number = f_2.x.a(source);
      Map</* String */String, /* String */String> from_location = g_2.a(source, STRING_STRING_MAP_ADAPTER);
      Map</* String */String, /* String */String> to_location = g_2.a(source, STRING_STRING_MAP_ADAPTER);
      String booked_at = f_2.x.a(source);
      Double estimation_id = g_2.a(source, f_2.c);
      String payment_id = f_2.x.a(source);

      // Apart from car_type, the constructor arguments follow the write sequence.
      CouponParam result = new CouponParam(number, from_location, to_location, booked_at, estimation_id, payment_id);
      result.setCar_type(car_type);
      return result;
    }

    @Override
    public CouponParam[] newArray(int size) {
      return new CouponParam[size];
    }
  };

  // car_type must stay first here, because createFromParcel reads it before number.
  static void writeToParcel(CouponParam object, Parcel dest, int flags) {
    g_2.a(object.getCar_type(), dest, flags, f_2.a);
    f_2.x.a(object.getNumber(), dest, flags);
    g_2.a(object.getFrom_location(), dest, flags, STRING_STRING_MAP_ADAPTER);
    g_2.a(object.getTo_location(), dest, flags, STRING_STRING_MAP_ADAPTER);
    f_2.x.a(object.getBooked_at(), dest, flags);
    g_2.a(object.getEstimation_id(), dest, flags, f_2.c);
    f_2.x.a(object.getPayment_id(), dest, flags);
  }

  private PaperParcelCouponParam() {
    // Prevent instantiation
  }
}
