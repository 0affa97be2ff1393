/*
 * Serializes a RefundLogModel to a Parcel as reason, amount, method and currency, then rebuilds a
 * new model from those values read in the same order. The amount is the only numeric field and it
 * is boxed, so it travels through the nullable helper. The strings use the plain string adapter.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelRefundLogModel {

  static final Parcelable.Creator<RefundLogModel> CREATOR = new Parcelable.Creator<RefundLogModel>() {

    @Override
    public RefundLogModel createFromParcel(Parcel source) {
      String reason = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // A null amount reads back as null rather than 0.0, because writeNullable recorded whether a
      // value was present.
      Double amount = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      String method = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      RefundLogModel refundLogModel = new RefundLogModel();
      refundLogModel.setReason(reason);
      refundLogModel.setAmount(amount);
      refundLogModel.setMethod(method);
      refundLogModel.setCurrency(currency);
      return refundLogModel;
    }

    @Override
    public RefundLogModel[] newArray(int size) {
      return new RefundLogModel[size];
    }
  };

  private PaperParcelRefundLogModel() {
  }

  static void writeToParcel(RefundLogModel refundLogModel, Parcel dest, int flags) {
    // This write sequence must match the four reads in createFromParcel one for one.
    StaticAdapters.STRING_ADAPTER.writeToParcel(refundLogModel.getReason(), dest, flags);
    Utils.writeNullable(refundLogModel.getAmount(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(refundLogModel.getMethod(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(refundLogModel.getCurrency(), dest, flags);
  }
}
