/*
 * Converts a PayParam to and from a Parcel as three strings in the order type, coupon number,
 * payment method id; reads must follow the writes one to one, since the stream has no field names.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelPayParam {
  static final Parcelable.Creator<PayParam> CREATOR
      = new Parcelable.Creator<PayParam>() {
    public PayParam createFromParcel(Parcel source) {
      String type;
      String coupon_number;
      String payment_method_id;

      type = STRING_ADAPTER.readFromParcel(source);
      coupon_number = STRING_ADAPTER.readFromParcel(source);
      payment_method_id = STRING_ADAPTER.readFromParcel(source);

      // All three values go straight into the constructor in read order, so no setters are needed.
      PayParam payParam = new PayParam( type,  coupon_number,  payment_method_id);


      return payParam;
    }

    public PayParam[] newArray(int size) {
      return new PayParam[size];
    }
  };

  private PaperParcelPayParam() {
  }

  static void writeToParcel(PayParam payParam, Parcel dest, int flags) {
    STRING_ADAPTER.writeToParcel(payParam.getType(), dest, flags);
    STRING_ADAPTER.writeToParcel(payParam.getCoupon_number(), dest, flags);
    STRING_ADAPTER.writeToParcel(payParam.getPayment_method_id(), dest, flags);
  }
}
