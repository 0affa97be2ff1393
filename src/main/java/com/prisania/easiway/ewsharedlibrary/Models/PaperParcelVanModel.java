/*
 * Converts a VanModel to and from a Parcel. writeToParcel writes six strings and one int in a
 * fixed order, and CREATOR reads them back in that same order, so both sides must change together.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelVanModel {
  static final Parcelable.Creator<VanModel> CREATOR = new Parcelable.Creator<VanModel>() {
    @SuppressWarnings({"all"})
    @Override
    public VanModel createFromParcel(Parcel source) {
      // Each read takes the next value in the stream, so this sequence mirrors writeToParcel
      // exactly; the six strings share one type, so a mismatch would silently swap values.
      String number_china = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String number_hongkong = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String id = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String year = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String maker = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String model = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // capacity is a primitive int written with a plain writeInt, so no nullable wrapper is
      // involved; a capacity of 12 goes out as 12 and comes back as 12.
      int capacity = source.readInt();

      VanModel result = new VanModel();
      result.setNumber_china(number_china);
      result.setNumber_hongkong(number_hongkong);
      result.setId(id);
      result.setYear(year);
      result.setMaker(maker);
      result.setModel(model);
      result.setCapacity(capacity);
      return result;
    }

    @Override
    public VanModel[] newArray(int size) {
      // Returns an array of size null slots, as Parcelable.Creator requires.
      return new VanModel[size];
    }
  };

  static void writeToParcel(VanModel object, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getNumber_china(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getNumber_hongkong(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getId(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getYear(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getMaker(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getModel(), dest, flags);
    // This is the last value written, matching the last read in createFromParcel.
    dest.writeInt(object.getCapacity());
  }

  private PaperParcelVanModel() {
    // Prevent instantiation
  }
}
