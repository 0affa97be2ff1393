/*
 * Parcels a Prices object as two doubles, CNY then HKD, and reads them back in that same order.
 * Swapping the order on only one side would silently exchange the two amounts.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelPrices {

  static final Parcelable.Creator<Prices> CREATOR = new Parcelable.Creator<Prices>() {

    @Override
    public Prices createFromParcel(Parcel source) {
      double cny = source.readDouble();
      double hkd = source.readDouble();
      Prices prices = new Prices();
      prices.setCNY(cny);
      prices.setHKD(hkd);
      return prices;
    }

    @Override
    public Prices[] newArray(int size) {
      return new Prices[size];
    }
  };

  private PaperParcelPrices() {
  }

  static void writeToParcel(Prices prices, Parcel dest, int flags) {
    dest.writeDouble(prices.getCNY());
    dest.writeDouble(prices.getHKD());
  }
}
