package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;

/**
 * Writes and rebuilds VanModel as six strings followed by capacity, read back in the same order
 * they are written.
 */
@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelVanModel {
  static final Parcelable.Creator<VanModel> CREATOR = new Parcelable.Creator<VanModel>() {
    @SuppressWarnings({"all"})
    @Override
    public VanModel createFromParcel(Parcel source) {
      String number_china = f_2.x.a(source);
      String number_hongkong = f_2.x.a(source);
      String id = f_2.x.a(source);
      String year = f_2.x.a(source);
      String maker = f_2.x.a(source);
      String model = f_2.x.a(source);
      // capacity is a primitive int, so it always takes exactly one int slot and can never come
      // back null.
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
      return new VanModel[size];
    }
  };

  // Must stay in step with createFromParcel. Moving any line changes the meaning of every field
  // after it.
  static void writeToParcel(VanModel object, Parcel dest, int flags) {
    f_2.x.a(object.getNumber_china(), dest, flags);
    f_2.x.a(object.getNumber_hongkong(), dest, flags);
    f_2.x.a(object.getId(), dest, flags);
    f_2.x.a(object.getYear(), dest, flags);
    f_2.x.a(object.getMaker(), dest, flags);
    f_2.x.a(object.getModel(), dest, flags);
    dest.writeInt(object.getCapacity());
  }

  private PaperParcelVanModel() {
    // Prevent instantiation
  }
}
