/*
 * Moves a ResetPasswordParam through a Parcel as its single login string; the object is built
 * empty and the login is set afterwards.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelResetPasswordParam {
  static final Parcelable.Creator<ResetPasswordParam> CREATOR
      = new Parcelable.Creator<ResetPasswordParam>() {
    public ResetPasswordParam createFromParcel(Parcel source) {
      String login;

      login = STRING_ADAPTER.readFromParcel(source);

      ResetPasswordParam resetPasswordParam = new ResetPasswordParam();

      resetPasswordParam.setLogin(login);

      return resetPasswordParam;
    }

    public ResetPasswordParam[] newArray(int size) {
      return new ResetPasswordParam[size];
    }
  };

  private PaperParcelResetPasswordParam() {
  }

  /**
   * Writes only the login, the one value createFromParcel reads back.
   */
  static void writeToParcel(ResetPasswordParam resetPasswordParam, Parcel dest, int flags) {
    STRING_ADAPTER.writeToParcel(resetPasswordParam.getLogin(), dest, flags);
  }
}
