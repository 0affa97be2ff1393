/*
 * Converts a ChangePasswordParam to and from a Parcel as six strings, written and read in one
 * fixed order.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelChangePasswordParam {
  static final Parcelable.Creator<ChangePasswordParam> CREATOR = new Parcelable.Creator<ChangePasswordParam>() {
    @SuppressWarnings({"all"})
    @Override
    public ChangePasswordParam createFromParcel(Parcel source) {
      // All six fields have the same type, so reordering one side would not fail. It would
      // silently put, for example, the new password into current_password, so the read order must
      // match writeToParcel.
      String login = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String email = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String current_password = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String new_password = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String new_password_confirm = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String reset_token = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      // Every value is read before the object is built, so the setter order is free.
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
      // Returns an array of size null slots, as Parcelable.Creator requires.
      return new ChangePasswordParam[size];
    }
  };

  // The sequence from login through reset_token is the layout that createFromParcel reads back.
  static void writeToParcel(ChangePasswordParam object, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getLogin(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getEmail(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getCurrent_password(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getNew_password(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getNew_password_confirm(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getReset_token(), dest, flags);
  }

  private PaperParcelChangePasswordParam() {
    // Prevent instantiation
  }
}
