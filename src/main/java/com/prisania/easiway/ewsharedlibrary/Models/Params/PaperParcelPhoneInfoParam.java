/*
 * Moves a PhoneInfoParam through a Parcel as eight strings, written and read in the same order:
 * phone, locale, channel id, baidu user id, gcm token, aliyun token, package name, platform. The
 * object is built empty and filled by setters, so each read value must reach the setter of the
 * same position.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelPhoneInfoParam {
  static final Parcelable.Creator<PhoneInfoParam> CREATOR
      = new Parcelable.Creator<PhoneInfoParam>() {
    public PhoneInfoParam createFromParcel(Parcel source) {
      String phone;
      String locale;
      String channel_id;
      String baidu_user_id;
      String gcm_token;
      String aliyun_token;
      String package_name;
      String platform;

      // Each read consumes the next string in the stream; reordering these reads without
      // reordering writeToParcel would hand, say, the locale to setPhone.
      phone = STRING_ADAPTER.readFromParcel(source);
      locale = STRING_ADAPTER.readFromParcel(source);
      channel_id = STRING_ADAPTER.readFromParcel(source);
      baidu_user_id = STRING_ADAPTER.readFromParcel(source);
      gcm_token = STRING_ADAPTER.readFromParcel(source);
      aliyun_token = STRING_ADAPTER.readFromParcel(source);
      package_name = STRING_ADAPTER.readFromParcel(source);
      platform = STRING_ADAPTER.readFromParcel(source);

      // Built with the no-argument constructor; every field is then set from the values read
      // above.
      PhoneInfoParam phoneInfoParam = new PhoneInfoParam();

      phoneInfoParam.setPhone(phone);
      phoneInfoParam.setLocale(locale);
      phoneInfoParam.setChannel_id(channel_id);
      phoneInfoParam.setBaidu_user_id(baidu_user_id);
      phoneInfoParam.setGcm_token(gcm_token);
      phoneInfoParam.setAliyun_token(aliyun_token);
      phoneInfoParam.setPackage_name(package_name);
      phoneInfoParam.setPlatform(platform);

      return phoneInfoParam;
    }

    public PhoneInfoParam[] newArray(int size) {
      return new PhoneInfoParam[size];
    }
  };

  private PaperParcelPhoneInfoParam() {
  }

  /**
   * The field order here is the layout that createFromParcel expects.
   */
  static void writeToParcel(PhoneInfoParam phoneInfoParam, Parcel dest, int flags) {

    STRING_ADAPTER.writeToParcel(phoneInfoParam.getPhone(), dest, flags);
    STRING_ADAPTER.writeToParcel(phoneInfoParam.getLocale(), dest, flags);
    STRING_ADAPTER.writeToParcel(phoneInfoParam.getChannel_id(), dest, flags);
    STRING_ADAPTER.writeToParcel(phoneInfoParam.getBaidu_user_id(), dest, flags);
    STRING_ADAPTER.writeToParcel(phoneInfoParam.getGcm_token(), dest, flags);
    STRING_ADAPTER.writeToParcel(phoneInfoParam.getAliyun_token(), dest, flags);
    STRING_ADAPTER.writeToParcel(phoneInfoParam.getPackage_name(), dest, flags);
    STRING_ADAPTER.writeToParcel(phoneInfoParam.getPlatform(), dest, flags);
  }
}
