package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.NullableParcels;

import static f.a.ParcelConverters.BOOLEAN;
import static f.a.ParcelConverters.INTEGER;
import static f.a.ParcelConverters.STRING;

/**
 * Parcel codec for RegisterParam. The parcel order puts sms_code, agreed and referrer_code first,
 * which differs from the constructor's argument order. Match the reads to writeToParcel, not to
 * the constructor.
 */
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

      sms_code = STRING.read(source);
      agreed = NullableParcels.readNullable(source, BOOLEAN);
      referrer_code = STRING.read(source);
      login = STRING.read(source);
      name = STRING.read(source);
      email = STRING.read(source);
      password = STRING.read(source);
      phone = STRING.read(source);
      locale = STRING.read(source);
      code = STRING.read(source);
      corporate_Id = NullableParcels.readNullable(source, INTEGER);
      channel_Id = STRING.read(source);
      baidu_User_Id = STRING.read(source);
      platform = STRING.read(source);

      // Eleven positional arguments, most of them strings, so a swap here still compiles and moves
      // values between fields.
      RegisterParam registerParam = new RegisterParam( login,  name,  email,  password,  phone,  locale,  code,  corporate_Id,  channel_Id,  baidu_User_Id, platform);

      // These three are not constructor parameters and come back only through setters.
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

  static void writeToParcel(RegisterParam registerParam, Parcel dest, int flags) {
    STRING.write(registerParam.getSms_code(), dest, flags);
    NullableParcels.writeNullable(registerParam.getAgreed(), dest, flags, BOOLEAN);
    STRING.write(registerParam.getReferrer_code(), dest, flags);
    STRING.write(registerParam.getLogin(), dest, flags);
    STRING.write(registerParam.getName(), dest, flags);
    STRING.write(registerParam.getEmail(), dest, flags);
    STRING.write(registerParam.getPassword(), dest, flags);
    STRING.write(registerParam.getPhone(), dest, flags);
    STRING.write(registerParam.getLocale(), dest, flags);
    STRING.write(registerParam.getCode(), dest, flags);
    NullableParcels.writeNullable(registerParam.getCorporate_id(), dest, flags, INTEGER);
    STRING.write(registerParam.getChannel_id(), dest, flags);
    STRING.write(registerParam.getBaidu_user_id(), dest, flags);
    STRING.write(registerParam.getPlatform(), dest, flags);
  }
}
