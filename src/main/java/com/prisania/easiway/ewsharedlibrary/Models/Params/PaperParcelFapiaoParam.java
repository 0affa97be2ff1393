/*
 * Converts a FapiaoParam, a receiver name and address, to and from a Parcel as two strings in a
 * fixed order.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelFapiaoParam {
  static final Parcelable.Creator<FapiaoParam> CREATOR = new Parcelable.Creator<FapiaoParam>() {
    @SuppressWarnings({"all"})
    @Override
    public FapiaoParam createFromParcel(Parcel source) {
      // The name comes before the address on both sides; swapping only one side would exchange the
      // two strings silently.
      String receiver_name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String receiver_address = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      FapiaoParam result = new FapiaoParam();
      result.setReceiver_name(receiver_name);
      result.setReceiver_address(receiver_address);
      return result;
    }

    @Override
    public FapiaoParam[] newArray(int size) {
      return new FapiaoParam[size];
    }
  };

  // Writes the name, then the address, matching createFromParcel.
  static void writeToParcel(FapiaoParam object, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getReceiver_name(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getReceiver_address(), dest, flags);
  }

  private PaperParcelFapiaoParam() {
    // Prevent instantiation
  }
}
