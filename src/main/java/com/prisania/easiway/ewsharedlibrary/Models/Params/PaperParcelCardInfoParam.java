package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;
import f.a.g_2;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
final class PaperParcelCardInfoParam {
  // Builds through the six-argument constructor, so the values must be passed in its parameter
  // order, not just read in write order.
  static final Parcelable.Creator<CardInfoParam> CREATOR = new Parcelable.Creator<CardInfoParam>() {
    @SuppressWarnings({"all"})
    @Override
    public CardInfoParam createFromParcel(Parcel source) {
      String card_number = f_2.x.a(source);
      String card_cvv = f_2.x.a(source);
      String type = f_2.x.a(source);
      // Expiry year, expiry month and skip_check are boxed types. Each is read with the same g_2.a
      // call and f_2 member that the writer uses for that field.
      Integer card_expire_year = g_2.a(source, f_2.a);
      Integer card_expire_month = g_2.a(source, f_2.a);
      Boolean skip_check = g_2.a(source, f_2.b);
      CardInfoParam result = new CardInfoParam(card_number, card_cvv, type, card_expire_year, card_expire_month, skip_check);
      return result;
    }

    @Override
    public CardInfoParam[] newArray(int size) {
      return new CardInfoParam[size];
    }
  };

  // Field order here must match the reads in createFromParcel one for one.
  static void writeToParcel(CardInfoParam object, Parcel dest, int flags) {
    f_2.x.a(object.getCard_number(), dest, flags);
    f_2.x.a(object.getCard_cvv(), dest, flags);
    f_2.x.a(object.getType(), dest, flags);
    g_2.a(object.getCard_expire_year(), dest, flags, f_2.a);
    g_2.a(object.getCard_expire_month(), dest, flags, f_2.a);
    g_2.a(object.getSkip_check(), dest, flags, f_2.b);
  }

  private PaperParcelCardInfoParam() {
    // Prevent instantiation
  }
}
