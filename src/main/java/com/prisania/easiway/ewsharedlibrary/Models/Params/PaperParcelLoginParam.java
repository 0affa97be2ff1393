package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelLoginParam {
  // The values go straight into the three-argument constructor in read order: username, password,
  // grant_type.
  static final Parcelable.Creator<LoginParam> CREATOR = new Parcelable.Creator<LoginParam>() {
    @SuppressWarnings({"all"})
    @Override
    public LoginParam createFromParcel(Parcel source) {
      String username = f_2.x.a(source);
      String password = f_2.x.a(source);
      String grant_type = f_2.x.a(source);

      LoginParam result = new LoginParam(username, password, grant_type);
      return result;
    }

    @Override
    public LoginParam[] newArray(int size) {
      return new LoginParam[size];
    }
  };

  // Must keep the same order as the constructor arguments in createFromParcel.
  static void writeToParcel(LoginParam object, Parcel dest, int flags) {
    f_2.x.a(object.getUsername(), dest, flags);
    f_2.x.a(object.getPassword(), dest, flags);
    f_2.x.a(object.getGrant_type(), dest, flags);
  }

  private PaperParcelLoginParam() {
    // Prevent instantiation
  }
}
