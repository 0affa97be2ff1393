/*
 * Copies a Discount's four nullable Double amounts (CNY, RMB, HKD, USD) into an Android Parcel and
 * rebuilds a fresh Discount from one. writeToParcel and CREATOR.createFromParcel walk the same
 * four fields in the same order.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelDiscount {

  static final Parcelable.Creator<Discount> CREATOR =
      new Parcelable.Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel source) {
          // Reads must mirror the write order exactly. Each readNullable pairs with the matching
          // writeNullable call, so an amount that was null comes back null rather than 0.0.
          Double CNY_ = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
          Double RMB_ = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
          Double HKD_ = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
          Double USD_ = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
          Discount result = new Discount();
          result.setCNY(CNY_);
          result.setRMB(RMB_);
          result.setHKD(HKD_);
          result.setUSD(USD_);
          return result;
        }

        @Override
        public Discount[] newArray(int size) {
          return new Discount[size];
        }
      };

  private PaperParcelDiscount() {
    // Prevent instantiation
  }

  static void writeToParcel(Discount value, Parcel dest, int flags) {
    Utils.writeNullable(value.getCNY(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(value.getRMB(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(value.getHKD(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(value.getUSD(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
  }
}
