package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.MobileModel;

import f.a.d_2;
import f.a.f_2;
import f.a_2;

/**
 * Writes and rebuilds CertifyParam: the MobileModel first, then phone, locale and code as strings.
 */
@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelCertifyParam {
  // Shared by createFromParcel and writeToParcel, so mobile is read with the same adapter that
  // wrote it.
  static final a_2<MobileModel> MOBILE_MODEL_PARCELABLE_ADAPTER =
      new d_2<MobileModel>(null);

  static final Parcelable.Creator<CertifyParam> CREATOR = new Parcelable.Creator<CertifyParam>() {
    @SuppressWarnings({"all"})
    @Override
    public CertifyParam createFromParcel(Parcel source) {
      MobileModel mobile = MOBILE_MODEL_PARCELABLE_ADAPTER.a(source);
      String phone = f_2.x.a(source);
      String locale = f_2.x.a(source);
      String code = f_2.x.a(source);

      CertifyParam result = new CertifyParam();
      result.setMobile(mobile);
      result.setPhone(phone);
      result.setLocale(locale);
      result.setCode(code);
      return result;
    }

    @Override
    public CertifyParam[] newArray(int size) {
      return new CertifyParam[size];
    }
  };

  // Writes mobile before the strings, which is the order createFromParcel relies on.
  static void writeToParcel(CertifyParam object, Parcel dest, int flags) {
    MOBILE_MODEL_PARCELABLE_ADAPTER.a(object.getMobile(), dest, flags);
    f_2.x.a(object.getPhone(), dest, flags);
    f_2.x.a(object.getLocale(), dest, flags);
    f_2.x.a(object.getCode(), dest, flags);
  }

  private PaperParcelCertifyParam() {
    // Prevent instantiation
  }
}
