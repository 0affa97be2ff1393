/*
 * Parcels a PaymentModel as id, a nullable Integer type, a nullable Double amount, then the
 * method, currency and raw_response strings. writeToParcel fixes this order, and
 * CREATOR.createFromParcel reads the same order into locals before filling a new model.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelPaymentModel {

  static final Parcelable.Creator<PaymentModel> CREATOR = new Parcelable.Creator<PaymentModel>() {
    @Override
    public PaymentModel createFromParcel(Parcel parcel) {
      String id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // type and amount are boxed, so they go through readNullable, pairing with the writeNullable
      // calls on the write side.
      Integer type_ = Utils.readNullable(parcel, StaticAdapters.INTEGER_ADAPTER);
      Double amount_ = Utils.readNullable(parcel, StaticAdapters.DOUBLE_ADAPTER);
      String method_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String currency_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // raw_response is the last value; anything appended to writeToParcel must be read after it.
      String raw_response_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

      PaymentModel result_ = new PaymentModel();
      result_.setId(id_);
      result_.setType(type_);
      result_.setAmount(amount_);
      result_.setMethod(method_);
      result_.setCurrency(currency_);
      result_.setRaw_response(raw_response_);
      return result_;
    }

    @Override
    public PaymentModel[] newArray(int size) {
      return new PaymentModel[size];
    }
  };

  private PaperParcelPaymentModel() {
  }

  static void writeToParcel(PaymentModel paymentModel, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentModel.getId(), parcel, flags);
    // The boxed getters must pass through writeNullable to match the readNullable calls on the
    // read side.
    Utils.writeNullable(paymentModel.getType(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(paymentModel.getAmount(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentModel.getMethod(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentModel.getCurrency(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentModel.getRaw_response(), parcel, flags);
  }
}
