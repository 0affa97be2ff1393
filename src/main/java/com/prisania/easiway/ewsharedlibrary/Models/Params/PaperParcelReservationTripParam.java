/*
 * Moves a ReservationTripParam through a Parcel as fourteen values: two LocationInfoModel objects,
 * then strings and nullable Integer and Double values. Reads and writes use the same order, and
 * the constructor receives all fourteen in that same order, so no setters are called. A change to
 * one of these three sequences must be made to all of them.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import paperparcel.TypeAdapter;
import paperparcel.internal.Utils;
import paperparcel.internal.ParcelableAdapter;

import static paperparcel.internal.StaticAdapters.DOUBLE_ADAPTER;
import static paperparcel.internal.StaticAdapters.INTEGER_ADAPTER;
import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

/**
 * Holds only static members; the private constructor stops instances from being made.
 */
final class PaperParcelReservationTripParam {
  /**
   * Shared by the from and to locations. Those reads are not wrapped in Utils.readNullable, so null
   * handling rests on this adapter alone.
   */
  static final TypeAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER
      = new ParcelableAdapter<LocationInfoModel>(null);

  /**
   * createFromParcel rebuilds one ReservationTripParam per call; newArray makes an empty array of
   * the requested size.
   */
  static final Parcelable.Creator<ReservationTripParam> CREATOR
      = new Parcelable.Creator<ReservationTripParam>() {
    public ReservationTripParam createFromParcel(Parcel source) {
      LocationInfoModel from_location;
      LocationInfoModel to_location;
      String booked_at;
      String member_count;
      String note;
      Integer visa;
      String car_type;
      Double fare;
      String currency;
      String coupon_number;
      String payment;
      Double estimation_id;
      String customer_name;
      String customer_phone;

      // The two locations are read one after the other through the same adapter, so only their
      // position decides which becomes from and which to.
      from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      to_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      booked_at = STRING_ADAPTER.readFromParcel(source);
      // member_count is a String in this model, so it is carried with STRING_ADAPTER, not readInt.
      member_count = STRING_ADAPTER.readFromParcel(source);
      note = STRING_ADAPTER.readFromParcel(source);
      // visa, fare and estimation_id are boxed and may be null, so each goes through
      // Utils.readNullable to match Utils.writeNullable in writeToParcel.
      visa = Utils.readNullable(source, INTEGER_ADAPTER);
      car_type = STRING_ADAPTER.readFromParcel(source);
      fare = Utils.readNullable(source, DOUBLE_ADAPTER);
      currency = STRING_ADAPTER.readFromParcel(source);
      coupon_number = STRING_ADAPTER.readFromParcel(source);
      payment = STRING_ADAPTER.readFromParcel(source);
      estimation_id = Utils.readNullable(source, DOUBLE_ADAPTER);
      customer_name = STRING_ADAPTER.readFromParcel(source);
      customer_phone = STRING_ADAPTER.readFromParcel(source);

      // Constructor argument order equals read order, from from_location through customer_phone.
      ReservationTripParam reservationTripParam = new ReservationTripParam( from_location,  to_location,  booked_at,  member_count, note, visa, car_type, fare, currency, coupon_number, payment, estimation_id, customer_name, customer_phone);


      return reservationTripParam;
    }

    public ReservationTripParam[] newArray(int size) {
      return new ReservationTripParam[size];
    }
  };

  private PaperParcelReservationTripParam() {
  }

  /**
   * Writes the fields in the order createFromParcel reads them; adding a field means adding it at
   * the same position on both sides and in the constructor call.
   */
  static void writeToParcel(ReservationTripParam reservationTripParam, Parcel dest, int flags) {
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(reservationTripParam.getFrom_location(), dest, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(reservationTripParam.getTo_location(), dest, flags);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getBooked_at(), dest, flags);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getMember_count(), dest, flags);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getNote(), dest, flags);
    Utils.writeNullable(reservationTripParam.getVisa(), dest, flags, INTEGER_ADAPTER);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getCar_type(), dest, flags);
    Utils.writeNullable(reservationTripParam.getFare(), dest, flags, DOUBLE_ADAPTER);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getCurrency(), dest, flags);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getCoupon_number(), dest, flags);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getPayment(), dest, flags);
    Utils.writeNullable(reservationTripParam.getEstimation_id(), dest, flags, DOUBLE_ADAPTER);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getCustomer_name(), dest, flags);
    STRING_ADAPTER.writeToParcel(reservationTripParam.getCustomer_phone(), dest, flags);
    }
}
