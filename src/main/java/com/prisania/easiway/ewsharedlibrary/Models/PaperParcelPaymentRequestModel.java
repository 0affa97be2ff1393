/*
 * Parcels a PaymentRequestModel as id, an optional pay_amount, pay_currency and description.
 * writeToParcel and CREATOR.createFromParcel share only this order and encoding, so a change on
 * one side must be made on the other.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelPaymentRequestModel {

  static final Parcelable.Creator<PaymentRequestModel> CREATOR
      = new Parcelable.Creator<PaymentRequestModel>() {
    @Override
    public PaymentRequestModel createFromParcel(Parcel parcel) {
      String id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // pay_amount is a boxed Double read through readNullable, pairing with the writeNullable
      // call in writeToParcel.
      Double pay_amount_ = Utils.readNullable(parcel, StaticAdapters.DOUBLE_ADAPTER);
      String pay_currency_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String description_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

      PaymentRequestModel result_ = new PaymentRequestModel();
      result_.setId(id_);
      result_.setPay_amount(pay_amount_);
      result_.setPay_currency(pay_currency_);
      result_.setDescription(description_);
      return result_;
    }

    @Override
    public PaymentRequestModel[] newArray(int size) {
      return new PaymentRequestModel[size];
    }
  };

  private PaperParcelPaymentRequestModel() {
  }

  static void writeToParcel(PaymentRequestModel paymentRequestModel, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentRequestModel.getId(), parcel, flags);
    // Written with writeNullable to pair with the readNullable call in createFromParcel.
    Utils.writeNullable(paymentRequestModel.getPay_amount(), parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentRequestModel.getPay_currency(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentRequestModel.getDescription(), parcel, flags);
  }
}
