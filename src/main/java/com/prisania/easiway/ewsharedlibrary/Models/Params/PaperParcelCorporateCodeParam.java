/*
 * Converts a CorporateCodeParam, which holds a single code string, to and from a Parcel.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelCorporateCodeParam {
  static final Parcelable.Creator<CorporateCodeParam> CREATOR = new Parcelable.Creator<CorporateCodeParam>() {
    @SuppressWarnings({"all"})
    @Override
    public CorporateCodeParam createFromParcel(Parcel source) {
      // With a single field, the whole layout is this one string, and the value goes straight to
      // the constructor.
      String code = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

      CorporateCodeParam result = new CorporateCodeParam(code);
      return result;
    }

    @Override
    public CorporateCodeParam[] newArray(int size) {
      // Returns an array of size null slots, as the Parcelable.Creator contract requires.
      return new CorporateCodeParam[size];
    }
  };

  static void writeToParcel(CorporateCodeParam object, Parcel dest, int flags) {
    // The one write, paired with the single read in createFromParcel.
    StaticAdapters.STRING_ADAPTER.writeToParcel(object.getCode(), dest, flags);
  }

  private PaperParcelCorporateCodeParam() {
    // Prevent instantiation
  }
}
