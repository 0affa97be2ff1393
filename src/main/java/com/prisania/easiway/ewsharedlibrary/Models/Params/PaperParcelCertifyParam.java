/*
 * Converts a CertifyParam to and from a Parcel: a nested MobileModel through a static
 * ParcelableAdapter, then three strings. Values are read back in the order they are written.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.MobileModel;

import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.TypeAdapter;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelCertifyParam {
  // One static instance serves every read and write of this class. It is separate from the adapter
  // of the same name used for UserModel.
  static final TypeAdapter<MobileModel> MOBILE_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<MobileModel>(null);

  static final Parcelable.Creator<CertifyParam> CREATOR = new Parcelable.Creator<CertifyParam>() {
    @SuppressWarnings({"all"})
    @Override
    public CertifyParam createFromParcel(Parcel source) {
      // mobile comes first because writeToParcel writes it first; moving it on one side would hand
      // its data to the phone read.
      MobileModel mobile = MOBILE_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      String phone = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String locale = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String code = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      // Every value is read before the object is built, so the order of the setters does not
      // matter.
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

  // This order fixes the parcel layout and must stay aligned with createFromParcel.
  static void writeToParcel(CertifyParam object, Parcel dest, int flags) {
    MOBILE_MODEL_PARCELABLE_ADAPTER.writeToParcel(object.getMobile(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getPhone(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getLocale(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getCode(), dest, flags);
  }

  private PaperParcelCertifyParam() {
    // Prevent instantiation
  }
}
