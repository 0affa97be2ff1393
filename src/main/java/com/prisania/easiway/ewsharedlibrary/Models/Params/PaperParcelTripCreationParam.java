package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import f.ParcelAdapter;
import f.a.ArrayAdapter;
import f.a.NullableParcels;
import f.a.ParcelableAdapter;

import static f.a.ParcelConverters.BOOLEAN;
import static f.a.ParcelConverters.DOUBLE;
import static f.a.ParcelConverters.INTEGER;
import static f.a.ParcelConverters.LONG;
import static f.a.ParcelConverters.STRING;

/**
 * Parcel codec for TripCreationParam. Sixteen fields are restored through setters after a
 * no-argument construction, and the read order must mirror writeToParcel.
 */
final class PaperParcelTripCreationParam {
  /**
   * Java initialises static fields from top to bottom. This field must stay above
   * LOCATION_INFO_MODEL_ARRAY_ADAPTER, which uses it.
   */
  static final ParcelAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER
      = new ParcelableAdapter<LocationInfoModel>(null);

  static final ParcelAdapter<LocationInfoModel[]> LOCATION_INFO_MODEL_ARRAY_ADAPTER
      = new ArrayAdapter<LocationInfoModel>(LocationInfoModel.class, LOCATION_INFO_MODEL_PARCELABLE_ADAPTER);

  /**
   * Each element goes through nullable(INTEGER), so an array such as {1, null, 3} keeps its null
   * slot in the middle.
   */
  static final ParcelAdapter<Integer[]> INTEGER_ARRAY_ADAPTER
      = new ArrayAdapter<Integer>(Integer.class, NullableParcels.nullable(INTEGER));

  static final Parcelable.Creator<TripCreationParam> CREATOR
      = new Parcelable.Creator<TripCreationParam>() {
    public TripCreationParam createFromParcel(Parcel source) {
      String booked_at;
      LocationInfoModel[] location_infos;
      Integer member_count;
      Integer visa;
      Integer car_type;
      Long estimation_id;
      String currency;
      Double fare;
      Integer order_hours;
      Boolean need_crossboarder;
      String customer_name;
      String customer_phone;
      String note;
      Integer[] requests;
      String flight_number;
      String couponNumber;
      booked_at = STRING.read(source);
      // Neither array here is wrapped in readNullable, unlike to_locations in TripEstimationInfo.
      // What happens to a null array rests on the array adapter.
      location_infos = LOCATION_INFO_MODEL_ARRAY_ADAPTER.read(source);
      member_count = NullableParcels.readNullable(source, INTEGER);
      visa = NullableParcels.readNullable(source, INTEGER);
      car_type = NullableParcels.readNullable(source, INTEGER);
      // estimation_id is a Long here, whereas ReservationTripParam sends it as a Double.
      estimation_id = NullableParcels.readNullable(source, LONG);
      currency = STRING.read(source);
      fare = NullableParcels.readNullable(source, DOUBLE);
      order_hours = NullableParcels.readNullable(source, INTEGER);
      need_crossboarder = NullableParcels.readNullable(source, BOOLEAN);
      customer_name = STRING.read(source);
      customer_phone = STRING.read(source);
      note = STRING.read(source);
      requests = INTEGER_ARRAY_ADAPTER.read(source);
      flight_number = STRING.read(source);
      couponNumber = STRING.read(source);

      TripCreationParam tripCreationParam = new TripCreationParam();
    

      tripCreationParam.setBooked_at(booked_at);
      tripCreationParam.setLocation_infos(location_infos);
      tripCreationParam.setMember_count(member_count);
      tripCreationParam.setVisa(visa);
      tripCreationParam.setCar_type(car_type);
      tripCreationParam.setEstimation_id(estimation_id);
      tripCreationParam.setCurrency(currency);
      tripCreationParam.setFare(fare);
      tripCreationParam.setOrder_hours(order_hours);
      tripCreationParam.setNeed_crossborder(need_crossboarder);
      tripCreationParam.setCustomer_name(customer_name);
      tripCreationParam.setCustomer_phone(customer_phone);
      tripCreationParam.setNote(note);
      // The requests value goes to customer_requests. The writer takes it from
      // getCustomer_requests at the same position in the parcel.
      tripCreationParam.setCustomer_requests(requests);
      tripCreationParam.setFlight_number(flight_number);
      tripCreationParam.setCoupon_number(couponNumber);


      return tripCreationParam;
    }

    public TripCreationParam[] newArray(int size) {
      return new TripCreationParam[size];
    }
  };

  private PaperParcelTripCreationParam() {
  }

  static void writeToParcel(TripCreationParam tripCreationParam, Parcel dest, int flags) {
    STRING.write(tripCreationParam.getBooked_at(), dest, flags);
    LOCATION_INFO_MODEL_ARRAY_ADAPTER.write(tripCreationParam.getLocation_infos(), dest, flags);
    NullableParcels.writeNullable(tripCreationParam.getMember_count(), dest, flags, INTEGER);
    NullableParcels.writeNullable(tripCreationParam.getVisa(), dest, flags, INTEGER);
    NullableParcels.writeNullable(tripCreationParam.getCar_type(), dest, flags, INTEGER);
    NullableParcels.writeNullable(tripCreationParam.getEstimation_id(), dest, flags, LONG);
    STRING.write(tripCreationParam.getCurrency(), dest, flags);
    NullableParcels.writeNullable(tripCreationParam.getFare(), dest, flags, DOUBLE);
    NullableParcels.writeNullable(tripCreationParam.getOrder_hours(), dest, flags, INTEGER);
    NullableParcels.writeNullable(tripCreationParam.getNeed_crossborder(), dest, flags, BOOLEAN);
    STRING.write(tripCreationParam.getCustomer_name(), dest, flags);
    STRING.write(tripCreationParam.getCustomer_phone(), dest, flags);
    STRING.write(tripCreationParam.getNote(), dest, flags);
    INTEGER_ARRAY_ADAPTER.write(tripCreationParam.getCustomer_requests(), dest, flags);
    STRING.write(tripCreationParam.getFlight_number(), dest, flags);
    STRING.write(tripCreationParam.getCoupon_number(), dest, flags);
  }
}
