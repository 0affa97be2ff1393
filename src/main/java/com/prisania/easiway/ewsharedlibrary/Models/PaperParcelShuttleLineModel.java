/*
 * Moves a ShuttleLineModel through a Parcel as id, availability flag, price, settled price,
 * currency and round-trip flag. It reads them back in the same order into a new model. The boxed
 * fields (id and both prices) go through the nullable helper and the currency through the string
 * adapter. The two primitive booleans are stored as ints.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelShuttleLineModel {

  static final Parcelable.Creator<ShuttleLineModel> CREATOR = new Parcelable.Creator<ShuttleLineModel>() {

    @Override
    public ShuttleLineModel createFromParcel(Parcel source) {
      Integer id = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      // available is written as 1 or 0, and the read compares against 1, so true and false both
      // survive the round trip.
      boolean available = source.readInt() == 1;
      Double price = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      // price and settled_price are separate Doubles with identical encoding. Swapping their order
      // on only one side would exchange them without any error.
      Double settled_price = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      String currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      boolean round_support = source.readInt() == 1;
      ShuttleLineModel shuttleLineModel = new ShuttleLineModel();
      shuttleLineModel.setId(id);
      shuttleLineModel.setAvailable(available);
      shuttleLineModel.setPrice(price);
      shuttleLineModel.setSettled_price(settled_price);
      shuttleLineModel.setCurrency(currency);
      shuttleLineModel.setRound_support(round_support);
      return shuttleLineModel;
    }

    @Override
    public ShuttleLineModel[] newArray(int size) {
      return new ShuttleLineModel[size];
    }
  };

  private PaperParcelShuttleLineModel() {
  }

  static void writeToParcel(ShuttleLineModel shuttleLineModel, Parcel dest, int flags) {
    Utils.writeNullable(shuttleLineModel.getId(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    dest.writeInt(shuttleLineModel.getAvailable() ? 1 : 0);
    Utils.writeNullable(shuttleLineModel.getPrice(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(shuttleLineModel.getSettled_price(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(shuttleLineModel.getCurrency(), dest, flags);
    // round_support is the last value and uses the same 1/0 convention as available.
    dest.writeInt(shuttleLineModel.getRound_support() ? 1 : 0);
  }
}
