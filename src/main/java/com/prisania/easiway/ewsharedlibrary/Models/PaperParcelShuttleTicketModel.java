/*
 * Converts a ShuttleTicketModel to and from an Android Parcel so a ticket can be carried between
 * components. writeToParcel appends each property in one fixed sequence, and createFromParcel in
 * CREATOR reads them back in that same sequence into a new instance through its setters. Strings,
 * nullable boxed numbers, nested parcelable models and boolean flags each pass through a matching
 * adapter or primitive call on both sides. A parcel carries no field names, so adding, removing or
 * reordering a field on one side without the other makes every later value read from the wrong
 * position.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

final class PaperParcelShuttleTicketModel {
  /**
   * One adapter serves both the from and to stops, for reading and writing alike.
   */
  static final TypeAdapter<ShuttleStopModel> SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<ShuttleStopModel>(null);

  static final TypeAdapter<CompanyModel> COMPANY_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<CompanyModel>(null);

  /**
   * Reused for both the van line and the bus line.
   */
  static final TypeAdapter<ShuttleLineModel> SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<ShuttleLineModel>(null);

  static final TypeAdapter<CouponModel> COUPON_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<CouponModel>(null);

  @SuppressWarnings("unchecked")
  static final Parcelable.Creator<ShuttleTicketModel> CREATOR
      = new Parcelable.Creator<ShuttleTicketModel>() {
    // Starts from the no-argument constructor and fills every property with a setter, in exactly
    // the order writeToParcel below wrote them.
    public ShuttleTicketModel createFromParcel(Parcel in) {
        ShuttleTicketModel instance = new ShuttleTicketModel();
                instance.setId(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setProvider_order_number(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setOrder_number(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setFromLocation(
                        SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER.readFromParcel(in));
                instance.setToLocation(
                        SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER.readFromParcel(in));
                instance.setCompany(
                        COMPANY_MODEL_PARCELABLE_ADAPTER.readFromParcel(in));
                instance.setValid_until(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                // Fare, pay amount and status are nullable boxed numbers. readNullable first
                // consumes the marker that writeNullable wrote, so a null fare comes back as null
                // rather than as 0.
                instance.setFare(
                        Utils.readNullable(in,
                                StaticAdapters.INTEGER_ADAPTER));
                instance.setBooked_at(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setBcid(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setPay_amount(
                        Utils.readNullable(in,
                                StaticAdapters.DOUBLE_ADAPTER));
                // The discount has no null marker, which matches the bare writeDouble on the write
                // side.
                instance.setPay_discount(
                        in.readDouble());
                instance.setPay_currency(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setPayment_method(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                // Flags travel as ints and only 1 reads back as true. A ticket written with
                // vanSelected true stores 1, and 1 == 1 restores true; 0 or any other value yields
                // false.
                instance.setVanSelected(
                        in.readInt() == 1);
                instance.setRound(
                        in.readInt() == 1);
                // Count is a raw int, read at the same position where writeInt placed it.
                instance.setCount(in.readInt());
                instance.setStatus(
                        Utils.readNullable(in,
                                StaticAdapters.INTEGER_ADAPTER));
                instance.setVan(
                        SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER.readFromParcel(in));
                instance.setBus(
                        SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER.readFromParcel(in));
                instance.setCoupon(
                        COUPON_MODEL_PARCELABLE_ADAPTER.readFromParcel(in));
                instance.setHistoryFlag(
                        in.readInt() == 1);
                instance.setCreated(
                        in.readInt() == 1);
                instance.set_bus(
                        in.readInt() == 1);
                return instance;
            }

            // Returns an array of the requested length whose slots are all null.
            public ShuttleTicketModel[] newArray(int size) {
              return new ShuttleTicketModel[size];
            }
          };

  /**
   * Value must be non-null, because every getter is called on it. Flags are passed unchanged to
   * each adapter, and the write order here defines the layout that createFromParcel relies on.
   */
  static void writeToParcel(ShuttleTicketModel value, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getId(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getProvider_order_number(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getOrder_number(), dest,
                flags);
        SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER.writeToParcel(
                value.getFromLocation(), dest,
                flags);
        SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER.writeToParcel(
                value.getToLocation(), dest,
                flags);
        COMPANY_MODEL_PARCELABLE_ADAPTER.writeToParcel(
                value.getCompany(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getValid_until(), dest,
                flags);
        // The marker written ahead of the fare lets a null Integer be told apart from a stored
        // number when the parcel is read.
        Utils.writeNullable(
                value.getFare(), dest,
                flags,
                StaticAdapters.INTEGER_ADAPTER);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getBooked_at(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getBcid(), dest,
                flags);
        Utils.writeNullable(
                value.getPay_amount(), dest,
                flags,
                StaticAdapters.DOUBLE_ADAPTER);
        // The discount goes out as a raw double without a marker, so it must be read with
        // readDouble at this exact position.
        dest.writeDouble(
                value.getPay_discount());
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getPay_currency(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getPayment_method(), dest,
                flags);
        // Each boolean becomes 1 for true and 0 for false.
        dest.writeInt(value.getVanSelected() ? 1 : 0);
        dest.writeInt(value.getRound() ? 1 : 0);
        dest.writeInt(
                value.getCount());
        Utils.writeNullable(
                value.getStatus(), dest,
                flags,
                StaticAdapters.INTEGER_ADAPTER);
        // Van is written before bus through the same adapter. Swapping these two writes without
        // also swapping the reads would exchange the two lines.
        SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER.writeToParcel(
                value.getVan(), dest,
                flags);
        SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER.writeToParcel(
                value.getBus(), dest,
                flags);
        COUPON_MODEL_PARCELABLE_ADAPTER.writeToParcel(
                value.getCoupon(), dest,
                flags);
        // These three flags close the layout. A new field added after is_bus must also be read
        // after set_bus.
        dest.writeInt(value.getHistoryFlag() ? 1 : 0);
        dest.writeInt(value.getCreated() ? 1 : 0);
        dest.writeInt(value.is_bus() ? 1 : 0);
    }

  /**
   * The class holds only static members, and this private constructor keeps it from being
   * instantiated.
   */
  private PaperParcelShuttleTicketModel() {}
}
