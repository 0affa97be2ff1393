/*
 * Moves a Translatable's five language strings between the object and a Parcel. writeToParcel
 * emits them in one order, and createFromParcel reads them back in that same order into a fresh
 * instance. Both methods must change together when a language is added or removed.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelTranslatable {
  static final Parcelable.Creator<Translatable> CREATOR = new Parcelable.Creator<Translatable>() {
    public Translatable createFromParcel(Parcel in) {
        Translatable instance = new Translatable();
                // STRING_ADAPTER carries a String that may be null, so a missing translation for
                // one language comes back as null without shifting the others.
                instance.setEn(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setZh_hans(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setZh_hant(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setKo(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                instance.setJa(
                        StaticAdapters.STRING_ADAPTER.readFromParcel(in));
                return instance;
            }

            // Returns an array of the requested length whose slots are all null.
            public Translatable[] newArray(int size) {
              return new Translatable[size];
            }
          };

  /**
   * Writes in the order en, zh_hans, zh_hant, ko, ja. Because every slot is a String, swapping two
   * writes would raise no error and would silently put one language's text into another's property
   * on reading.
   */
  static void writeToParcel(Translatable value, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getEn(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getZh_hans(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getZh_hant(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getKo(), dest,
                flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(
                value.getJa(), dest,
                flags);
    }

  private PaperParcelTranslatable() {}
}
