package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;

/**
 * Parcel creator and writer for Translatable. Its five fields go en, zh_hans, zh_hant, ko, ja in
 * both methods.
 */
final class PaperParcelTranslatable {
  static final Parcelable.Creator<Translatable> CREATOR = new Parcelable.Creator<Translatable>() {
    public Translatable createFromParcel(Parcel in) {
        Translatable instance = new Translatable();
                instance.setEn(
                        f_2.x.a(in));
                instance.setZh_hans(
                        f_2.x.a(in));
                instance.setZh_hant(
                        f_2.x.a(in));
                instance.setKo(
                        f_2.x.a(in));
                instance.setJa(
                        f_2.x.a(in));
                return instance;
            }

            public Translatable[] newArray(int size) {
              return new Translatable[size];
            }
          };

  /**
   * Add or move a field here only together with its read at the same position in createFromParcel.
   * Otherwise the later fields swap values.
   */
  static void writeToParcel(Translatable value, Parcel dest, int flags) {
        f_2.x.a(
                value.getEn(), dest,
                flags);
        f_2.x.a(
                value.getZh_hans(), dest,
                flags);
        f_2.x.a(
                value.getZh_hant(), dest,
                flags);
        f_2.x.a(
                value.getKo(), dest,
                flags);
        f_2.x.a(
                value.getJa(), dest,
                flags);
    }

  private PaperParcelTranslatable() {}
}
