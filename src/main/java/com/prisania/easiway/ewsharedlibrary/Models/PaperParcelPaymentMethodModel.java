/*
 * Parcels a PaymentMethodModel as three strings: id, card_type and card_last4. writeToParcel sets
 * the order, and CREATOR.createFromParcel reads it back into a new model through setters.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelPaymentMethodModel {

  static final Parcelable.Creator<PaymentMethodModel> CREATOR
      = new Parcelable.Creator<PaymentMethodModel>() {
    @Override
    public PaymentMethodModel createFromParcel(Parcel parcel) {
      // All three fields are strings, so a read out of order would not fail at run time but would
      // assign values to the wrong fields.
      String id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String card_type_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String card_last4_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

      PaymentMethodModel result_ = new PaymentMethodModel();
      result_.setId(id_);
      result_.setCard_type(card_type_);
      result_.setCard_last4(card_last4_);
      return result_;
    }

    @Override
    public PaymentMethodModel[] newArray(int size) {
      return new PaymentMethodModel[size];
    }
  };

  private PaperParcelPaymentMethodModel() {
  }

  /**
   * This order is the parcel format and must stay in step with the reads in createFromParcel.
   */
  static void writeToParcel(PaymentMethodModel paymentMethodModel, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentMethodModel.getId(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentMethodModel.getCard_type(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(paymentMethodModel.getCard_last4(), parcel, flags);
  }
}
