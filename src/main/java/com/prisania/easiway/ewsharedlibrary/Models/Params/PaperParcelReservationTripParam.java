package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import f.ParcelAdapter;
import f.a.NullableParcels;
import f.a.ParcelableAdapter;

import static f.a.ParcelConverters.DOUBLE;
import static f.a.ParcelConverters.INTEGER;
import static f.a.ParcelConverters.STRING;

/**
 * Parcel codec for ReservationTripParam. Reads must match writeToParcel exactly. The constructor
 * takes all fourteen values positionally, so no setters follow.
 */
final class PaperParcelReservationTripParam {
  /**
   * Shared by the from and to locations. Those reads are not wrapped in NullableParcels, so null
   * handling rests on this adapter alone.
   */
  static final ParcelAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER
      = new ParcelableAdapter<LocationInfoModel>(null);

  static final Parcelable.Creator<ReservationTripParam> CREATOR
      = new Parcelable.Creator<ReservationTripParam>() {
    public ReservationTripParam createFromParcel(Parcel source) {
      LocationInfoModel from_location;
      LocationInfoModel to_location;
      String booked_at;
      // member_count is a String here, unlike the int and Integer forms used in the other params.
      String member_count;
      String note;
      Integer visa;
      String car_type;
      Double fare;
      String currency;
      String coupon_number;
      String payment;
      // estimation_id is carried as a Double here, while TripCreationParam carries it as a Long.
      // Changing its type means changing both the read line and the write line.
      Double estimation_id;
      String customer_name;
      String customer_phone;

      from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.read(source);
      to_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.read(source);
      booked_at = STRING.read(source);
      member_count = STRING.read(source);
      note = STRING.read(source);
      visa = NullableParcels.readNullable(source, INTEGER);
      car_type = STRING.read(source);
      fare = NullableParcels.readNullable(source, DOUBLE);
      currency = STRING.read(source);
      coupon_number = STRING.read(source);
      payment = STRING.read(source);
      estimation_id = NullableParcels.readNullable(source, DOUBLE);
      customer_name = STRING.read(source);
      customer_phone = STRING.read(source);

      // Argument order must follow the constructor's parameter list. Several neighbouring
      // arguments are strings, so a swap compiles without error.
      ReservationTripParam reservationTripParam = new ReservationTripParam( from_location,  to_location,  booked_at,  member_count, note, visa, car_type, fare, currency, coupon_number, payment, estimation_id, customer_name, customer_phone);


      return reservationTripParam;
    }

    public ReservationTripParam[] newArray(int size) {
      return new ReservationTripParam[size];
    }
  };

  private PaperParcelReservationTripParam() {
  }

  static void writeToParcel(ReservationTripParam reservationTripParam, Parcel dest, int flags) {
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.write(reservationTripParam.getFrom_location(), dest, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.write(reservationTripParam.getTo_location(), dest, flags);
    STRING.write(reservationTripParam.getBooked_at(), dest, flags);
    STRING.write(reservationTripParam.getMember_count(), dest, flags);
    STRING.write(reservationTripParam.getNote(), dest, flags);
    NullableParcels.writeNullable(reservationTripParam.getVisa(), dest, flags, INTEGER);
    STRING.write(reservationTripParam.getCar_type(), dest, flags);
    NullableParcels.writeNullable(reservationTripParam.getFare(), dest, flags, DOUBLE);
    STRING.write(reservationTripParam.getCurrency(), dest, flags);
    STRING.write(reservationTripParam.getCoupon_number(), dest, flags);
    STRING.write(reservationTripParam.getPayment(), dest, flags);
    NullableParcels.writeNullable(reservationTripParam.getEstimation_id(), dest, flags, DOUBLE);
    STRING.write(reservationTripParam.getCustomer_name(), dest, flags);
    STRING.write(reservationTripParam.getCustomer_phone(), dest, flags);
    }
}
