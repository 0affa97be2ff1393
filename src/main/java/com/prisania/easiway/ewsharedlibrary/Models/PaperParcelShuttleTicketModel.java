package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.d_2;
import f.a.f_2;
import f.a.g_2;
import f.a_2;

/**
 * Holds the Parcelable creator and writer for ShuttleTicketModel and is never instantiated.
 * createFromParcel must read fields in exactly the order writeToParcel writes them. Adding,
 * removing or reordering a field means changing both methods together.
 */
final class PaperParcelShuttleTicketModel {
  /**
   * One adapter instance is shared by the from and to stops.
   */
  static final a_2<ShuttleStopModel> SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER =
      new d_2<ShuttleStopModel>(null);

  static final a_2<CompanyModel> COMPANY_MODEL_PARCELABLE_ADAPTER =
      new d_2<CompanyModel>(null);

  static final a_2<ShuttleLineModel> SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER =
      new d_2<ShuttleLineModel>(null);

  static final a_2<CouponModel> COUPON_MODEL_PARCELABLE_ADAPTER =
      new d_2<CouponModel>(null);

  @SuppressWarnings("unchecked")
  static final Parcelable.Creator<ShuttleTicketModel> CREATOR
      = new Parcelable.Creator<ShuttleTicketModel>() {
    // Builds a new instance only through setters. Any field not read here keeps the value the
    // no-argument constructor gives it.
    public ShuttleTicketModel createFromParcel(Parcel in) {
        ShuttleTicketModel instance = new ShuttleTicketModel();
                instance.setId(
                        f_2.x.a(in));
                instance.setProvider_order_number(
                        f_2.x.a(in));
                instance.setOrder_number(
                        f_2.x.a(in));
                instance.setFromLocation(
                        SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER.a(in));
                instance.setToLocation(
                        SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER.a(in));
                instance.setCompany(
                        COMPANY_MODEL_PARCELABLE_ADAPTER.a(in));
                instance.setValid_until(
                        f_2.x.a(in));
                instance.setFare(
                        g_2.a(in,
                                f_2.a));
                instance.setBooked_at(
                        f_2.x.a(in));
                instance.setBcid(
                        f_2.x.a(in));
                instance.setPay_amount(
                        g_2.a(in,
                                f_2.c));
                // Read as a bare double, so it must stay paired with the writeDouble call at the
                // same position on the write side.
                instance.setPay_discount(
                        in.readDouble());
                instance.setPay_currency(
                        f_2.x.a(in));
                instance.setPayment_method(
                        f_2.x.a(in));
                // Flags travel as ints, and only exactly 1 reads as true; any other value reads as
                // false.
                instance.setVanSelected(
                        in.readInt() == 1);
                instance.setRound(
                        in.readInt() == 1);
                instance.setCount(in.readInt());
                instance.setStatus(
                        g_2.a(in,
                                f_2.a));
                instance.setVan(
                        SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER.a(in));
                instance.setBus(
                        SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER.a(in));
                instance.setCoupon(
                        COUPON_MODEL_PARCELABLE_ADAPTER.a(in));
                instance.setHistoryFlag(
                        in.readInt() == 1);
                instance.setCreated(
                        in.readInt() == 1);
                instance.setIs_bus(
                        in.readInt() == 1);
                return instance;
            }

            public ShuttleTicketModel[] newArray(int size) {
              return new ShuttleTicketModel[size];
            }
          };

  /**
   * Writes in the same order createFromParcel reads. One extra or missing write shifts every later
   * field on the read side.
   */
  static void writeToParcel(ShuttleTicketModel value, Parcel dest, int flags) {
        f_2.x.a(
                value.getId(), dest,
                flags);
        f_2.x.a(
                value.getProvider_order_number(), dest,
                flags);
        f_2.x.a(
                value.getOrder_number(), dest,
                flags);
        SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER.a(
                value.getFromLocation(), dest,
                flags);
        SHUTTLE_STOP_MODEL_PARCELABLE_ADAPTER.a(
                value.getToLocation(), dest,
                flags);
        COMPANY_MODEL_PARCELABLE_ADAPTER.a(
                value.getCompany(), dest,
                flags);
        f_2.x.a(
                value.getValid_until(), dest,
                flags);
        g_2.a(
                value.getFare(), dest,
                flags,
                f_2.a);
        f_2.x.a(
                value.getBooked_at(), dest,
                flags);
        f_2.x.a(
                value.getBcid(), dest,
                flags);
        g_2.a(
                value.getPay_amount(), dest,
                flags,
                f_2.c);
        dest.writeDouble(
                value.getPay_discount());
        f_2.x.a(
                value.getPay_currency(), dest,
                flags);
        f_2.x.a(
                value.getPayment_method(), dest,
                flags);
        // Booleans go out as 1 or 0 to match the == 1 checks when reading.
        dest.writeInt(value.getVanSelected() ? 1 : 0);
        dest.writeInt(value.getRound() ? 1 : 0);
        dest.writeInt(
                value.getCount());
        g_2.a(
                value.getStatus(), dest,
                flags,
                f_2.a);
        // Van and bus share one adapter but keep separate slots, with van first.
        SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER.a(
                value.getVan(), dest,
                flags);
        SHUTTLE_LINE_MODEL_PARCELABLE_ADAPTER.a(
                value.getBus(), dest,
                flags);
        COUPON_MODEL_PARCELABLE_ADAPTER.a(
                value.getCoupon(), dest,
                flags);
        dest.writeInt(value.getHistoryFlag() ? 1 : 0);
        dest.writeInt(value.getCreated() ? 1 : 0);
        // This is the last slot. A new field written after it needs its read added after
        // setIs_bus.
        dest.writeInt(value.is_bus() ? 1 : 0);
    }

  private PaperParcelShuttleTicketModel() {}
}
