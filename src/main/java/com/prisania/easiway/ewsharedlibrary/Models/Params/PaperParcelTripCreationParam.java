/*
 * Moves a TripCreationParam through a Parcel as sixteen values, written and read in the same
 * order. Single values use the static adapters; the LocationInfoModel array and the Integer array
 * use array adapters built once as static fields and shared across calls. The object is made with
 * its no-argument constructor and filled by setters, so each setter must receive the value read at
 * its own position.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.Utils;
import paperparcel.internal.ParcelableAdapter;

import static paperparcel.internal.StaticAdapters.BOOLEAN_ADAPTER;
import static paperparcel.internal.StaticAdapters.DOUBLE_ADAPTER;
import static paperparcel.internal.StaticAdapters.INTEGER_ADAPTER;
import static paperparcel.internal.StaticAdapters.LONG_ADAPTER;
import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelTripCreationParam {
  /**
   * Element adapter for LocationInfoModel; LOCATION_INFO_MODEL_ARRAY_ADAPTER below uses it, so it
   * must be initialised first, which Java's textual order of static initialisers ensures.
   */
  static final TypeAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER
      = new ParcelableAdapter<LocationInfoModel>(null);

  /**
   * Handles the location_infos array; ArrayAdapter is given LocationInfoModel.class so it can
   * create an array of the right component type on read.
   */
  static final TypeAdapter<LocationInfoModel[]> LOCATION_INFO_MODEL_ARRAY_ADAPTER
      = new ArrayAdapter<LocationInfoModel>(LocationInfoModel.class, LOCATION_INFO_MODEL_PARCELABLE_ADAPTER);

  /**
   * The Integer element adapter is passed through Utils.nullSafeClone, so each element is written
   * with its own null handling.
   */
  static final TypeAdapter<Integer[]> INTEGER_ARRAY_ADAPTER
      = new ArrayAdapter<Integer>(Integer.class, Utils.nullSafeClone(INTEGER_ADAPTER));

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
      // Reads begin with booked_at; the sequence below matches writeToParcel one to one, sixteen
      // values in all.
      booked_at = STRING_ADAPTER.readFromParcel(source);
      // Unlike the boxed scalars, the two arrays are read with their array adapters directly
      // rather than through Utils.readNullable, mirroring the direct writes in writeToParcel.
      location_infos = LOCATION_INFO_MODEL_ARRAY_ADAPTER.readFromParcel(source);
      member_count = Utils.readNullable(source, INTEGER_ADAPTER);
      visa = Utils.readNullable(source, INTEGER_ADAPTER);
      car_type = Utils.readNullable(source, INTEGER_ADAPTER);
      // estimation_id is a Long here and uses LONG_ADAPTER on both sides; a different adapter on
      // one side only would shift every later read.
      estimation_id = Utils.readNullable(source, LONG_ADAPTER);
      currency = STRING_ADAPTER.readFromParcel(source);
      fare = Utils.readNullable(source, DOUBLE_ADAPTER);
      order_hours = Utils.readNullable(source, INTEGER_ADAPTER);
      need_crossboarder = Utils.readNullable(source, BOOLEAN_ADAPTER);
      customer_name = STRING_ADAPTER.readFromParcel(source);
      customer_phone = STRING_ADAPTER.readFromParcel(source);
      note = STRING_ADAPTER.readFromParcel(source);
      requests = INTEGER_ARRAY_ADAPTER.readFromParcel(source);
      flight_number = STRING_ADAPTER.readFromParcel(source);
      couponNumber = STRING_ADAPTER.readFromParcel(source);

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
      // need_crossboarder holds the tenth value and goes to setNeed_crossborder, matching
      // getNeed_crossborder in writeToParcel.
      tripCreationParam.setNeed_crossborder(need_crossboarder);
      tripCreationParam.setCustomer_name(customer_name);
      tripCreationParam.setCustomer_phone(customer_phone);
      tripCreationParam.setNote(note);
      // requests feeds setCustomer_requests, matching getCustomer_requests in writeToParcel.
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

  /**
   * The write order is the layout createFromParcel expects; adding a field means one write here,
   * one read at the same position, and one setter call.
   */
  static void writeToParcel(TripCreationParam tripCreationParam, Parcel dest, int flags) {
    STRING_ADAPTER.writeToParcel(tripCreationParam.getBooked_at(), dest, flags);
    LOCATION_INFO_MODEL_ARRAY_ADAPTER.writeToParcel(tripCreationParam.getLocation_infos(), dest, flags);
    Utils.writeNullable(tripCreationParam.getMember_count(), dest, flags, INTEGER_ADAPTER);
    Utils.writeNullable(tripCreationParam.getVisa(), dest, flags, INTEGER_ADAPTER);
    Utils.writeNullable(tripCreationParam.getCar_type(), dest, flags, INTEGER_ADAPTER);
    Utils.writeNullable(tripCreationParam.getEstimation_id(), dest, flags, LONG_ADAPTER);
    STRING_ADAPTER.writeToParcel(tripCreationParam.getCurrency(), dest, flags);
    Utils.writeNullable(tripCreationParam.getFare(), dest, flags, DOUBLE_ADAPTER);
    Utils.writeNullable(tripCreationParam.getOrder_hours(), dest, flags, INTEGER_ADAPTER);
    Utils.writeNullable(tripCreationParam.getNeed_crossborder(), dest, flags, BOOLEAN_ADAPTER);
    STRING_ADAPTER.writeToParcel(tripCreationParam.getCustomer_name(), dest, flags);
    STRING_ADAPTER.writeToParcel(tripCreationParam.getCustomer_phone(), dest, flags);
    STRING_ADAPTER.writeToParcel(tripCreationParam.getNote(), dest, flags);
    INTEGER_ARRAY_ADAPTER.writeToParcel(tripCreationParam.getCustomer_requests(), dest, flags);
    STRING_ADAPTER.writeToParcel(tripCreationParam.getFlight_number(), dest, flags);
    STRING_ADAPTER.writeToParcel(tripCreationParam.getCoupon_number(), dest, flags);
  }
}
