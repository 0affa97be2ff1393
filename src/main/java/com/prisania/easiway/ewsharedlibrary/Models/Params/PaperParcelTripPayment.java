/*
 * Converts TripPayment, whose only state is a PaymentType enum, to and from a Parcel.
 * writeToParcel stores the enum through the enum adapter, and CREATOR reads it back and passes it
 * to the one-argument constructor.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.constants.PaymentType;

import paperparcel.internal.EnumAdapter;
import paperparcel.TypeAdapter;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripPayment {
  private PaperParcelTripPayment() {
    // This class is not publicly instantiable.
  }

  // Bound to PaymentType.class so that reading can turn the stored value back into a constant of
  // that enum.
  static final TypeAdapter<PaymentType> PAYMENT_TYPE_ENUM_ADAPTER = new EnumAdapter<>(PaymentType.class);

  static final Parcelable.Creator<TripPayment> CREATOR = new Parcelable.Creator<TripPayment>() {
    @Override
    public TripPayment createFromParcel(Parcel parcel) {
      PaymentType _paymentType;
      _paymentType = PAYMENT_TYPE_ENUM_ADAPTER.readFromParcel(parcel);
      TripPayment _tripPayment = new TripPayment(_paymentType);
      return _tripPayment;
    }

    @Override
    public TripPayment[] newArray(int size) {
      return new TripPayment[size];
    }
  };

  static void writeToParcel(TripPayment value, Parcel parcel, int flags) {
    PAYMENT_TYPE_ENUM_ADAPTER.writeToParcel(value.getPaymentType(), parcel, flags);
  }
}
