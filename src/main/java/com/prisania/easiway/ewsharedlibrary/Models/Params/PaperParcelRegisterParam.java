/*
 * Moves a RegisterParam through a Parcel as fourteen values in a fixed order. Eleven pass through
 * the constructor; sms code, the agreed flag and referrer code are applied by setters afterwards,
 * yet they lead the stream. writeToParcel must keep the exact order that createFromParcel reads.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.Utils;

import static paperparcel.internal.StaticAdapters.BOOLEAN_ADAPTER;
import static paperparcel.internal.StaticAdapters.INTEGER_ADAPTER;
import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelRegisterParam {
  static final Parcelable.Creator<RegisterParam> CREATOR
      = new Parcelable.Creator<RegisterParam>() {
    public RegisterParam createFromParcel(Parcel source) {
      String sms_code;
      Boolean agreed;
      String referrer_code;
      String login;
      String name;
      String email;
      String password;
      String phone;
      String locale;
      String code;
      Integer corporate_Id;
      String channel_Id;
      String baidu_User_Id;
      String platform;

      // The first three reads belong to the setter fields; they come before the constructor fields
      // because writeToParcel writes them first.
      sms_code = STRING_ADAPTER.readFromParcel(source);
      // Boolean and Integer values go through Utils.readNullable, pairing with Utils.writeNullable
      // so null survives the trip; strings use STRING_ADAPTER alone.
      agreed = Utils.readNullable(source, BOOLEAN_ADAPTER);
      referrer_code = STRING_ADAPTER.readFromParcel(source);
      login = STRING_ADAPTER.readFromParcel(source);
      name = STRING_ADAPTER.readFromParcel(source);
      email = STRING_ADAPTER.readFromParcel(source);
      password = STRING_ADAPTER.readFromParcel(source);
      phone = STRING_ADAPTER.readFromParcel(source);
      locale = STRING_ADAPTER.readFromParcel(source);
      code = STRING_ADAPTER.readFromParcel(source);
      corporate_Id = Utils.readNullable(source, INTEGER_ADAPTER);
      channel_Id = STRING_ADAPTER.readFromParcel(source);
      baidu_User_Id = STRING_ADAPTER.readFromParcel(source);
      platform = STRING_ADAPTER.readFromParcel(source);

      // Argument order follows the constructor, not the stream: login is the fourth value read but
      // the first argument.
      RegisterParam registerParam = new RegisterParam( login,  name,  email,  password,  phone,  locale,  code,  corporate_Id,  channel_Id,  baidu_User_Id, platform);

      registerParam.setSms_code(sms_code);
      registerParam.setAgreed(agreed);
      registerParam.setReferrer_code(referrer_code);

      return registerParam;
    }

    public RegisterParam[] newArray(int size) {
      return new RegisterParam[size];
    }
  };

  private PaperParcelRegisterParam() {
  }

  /**
   * Each write matches, position by position, a read in createFromParcel; for example
   * getCorporate_id is the eleventh write and lands in corporate_Id.
   */
  static void writeToParcel(RegisterParam registerParam, Parcel dest, int flags) {
    STRING_ADAPTER.writeToParcel(registerParam.getSms_code(), dest, flags);
    Utils.writeNullable(registerParam.getAgreed(), dest, flags, BOOLEAN_ADAPTER);
    STRING_ADAPTER.writeToParcel(registerParam.getReferrer_code(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getLogin(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getName(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getEmail(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getPassword(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getPhone(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getLocale(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getCode(), dest, flags);
    Utils.writeNullable(registerParam.getCorporate_id(), dest, flags, INTEGER_ADAPTER);
    STRING_ADAPTER.writeToParcel(registerParam.getChannel_id(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getBaidu_user_id(), dest, flags);
    STRING_ADAPTER.writeToParcel(registerParam.getPlatform(), dest, flags);
  }
}
