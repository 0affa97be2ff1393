/*
 * Converts CarTypeFare to and from a Parcel as a price, a currency string and a car type. CREATOR
 * reads them back in write order into the three-argument constructor.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({
    "unused"
})
final class PaperParcelCarTypeFare {
  private PaperParcelCarTypeFare() {
    // This class is not publicly instantiable.
  }

  static final Parcelable.Creator<CarTypeFare> CREATOR = new Parcelable.Creator<CarTypeFare>() {
    @Override
    public CarTypeFare createFromParcel(Parcel parcel) {
      double _price;
      // Price and car type go straight through Parcel's primitive double and int calls with no
      // nullable wrapper. Both sides depend on the write order double, string, int.
      _price = parcel.readDouble();
      String _currency;
      _currency = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      int _car_type;
      _car_type = parcel.readInt();
      CarTypeFare _carTypeFare = new CarTypeFare(_price, _currency, _car_type);
      return _carTypeFare;
    }

    @Override
    public CarTypeFare[] newArray(int size) {
      return new CarTypeFare[size];
    }
  };

  static void writeToParcel(CarTypeFare value, Parcel parcel, int flags) {
    parcel.writeDouble(value.getPrice());
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getCurrency(), parcel, flags);
    parcel.writeInt(value.getCar_type());
  }
}
