/*
 * Converts a LoginParam to and from a Parcel as three strings, username, password and grant type.
 * They are passed to the constructor in the order they are read.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelLoginParam {
  static final Parcelable.Creator<LoginParam> CREATOR = new Parcelable.Creator<LoginParam>() {
    @SuppressWarnings({"all"})
    @Override
    public LoginParam createFromParcel(Parcel source) {
      // The three values share one type, so their order alone maps them to fields; it must match
      // writeToParcel.
      String username = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String password = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String grant_type = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      // Values are passed by position, so the constructor's parameter order decides which field
      // receives each string.
      LoginParam result = new LoginParam(username, password, grant_type);
      return result;
    }

    @Override
    public LoginParam[] newArray(int size) {
      return new LoginParam[size];
    }
  };

  static void writeToParcel(LoginParam object, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getUsername(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getPassword(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getGrant_type(), dest, flags);
  }

  private PaperParcelLoginParam() {
    // Prevent instantiation
  }
}
