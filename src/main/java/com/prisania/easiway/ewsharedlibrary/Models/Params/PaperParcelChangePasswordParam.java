package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;

/**
 * Handles six strings in a fixed order. Because every field has the same type, a reordering on one
 * side fails silently and swaps values, for example new_password landing in current_password.
 */
@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelChangePasswordParam {
  static final Parcelable.Creator<ChangePasswordParam> CREATOR = new Parcelable.Creator<ChangePasswordParam>() {
    @SuppressWarnings({"all"})
    @Override
    public ChangePasswordParam createFromParcel(Parcel source) {
      String login = f_2.x.a(source);
      String email = f_2.x.a(source);
      String current_password = f_2.x.a(source);
      String new_password = f_2.x.a(source);
      String new_password_confirm = f_2.x.a(source);
      String reset_token = f_2.x.a(source);

      ChangePasswordParam result = new ChangePasswordParam();
      result.setLogin(login);
      result.setEmail(email);
      result.setCurrent_password(current_password);
      result.setNew_password(new_password);
      result.setNew_password_confirm(new_password_confirm);
      result.setReset_token(reset_token);
      return result;
    }

    @Override
    public ChangePasswordParam[] newArray(int size) {
      return new ChangePasswordParam[size];
    }
  };

  // Keep this in step with the reads in createFromParcel, line for line.
  static void writeToParcel(ChangePasswordParam object, Parcel dest, int flags) {
    f_2.x.a(object.getLogin(), dest, flags);
    f_2.x.a(object.getEmail(), dest, flags);
    f_2.x.a(object.getCurrent_password(), dest, flags);
    f_2.x.a(object.getNew_password(), dest, flags);
    f_2.x.a(object.getNew_password_confirm(), dest, flags);
    f_2.x.a(object.getReset_token(), dest, flags);
  }

  private PaperParcelChangePasswordParam() {
    // Prevent instantiation
  }
}
