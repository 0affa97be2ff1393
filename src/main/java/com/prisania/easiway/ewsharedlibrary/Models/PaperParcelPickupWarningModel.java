/*
 * Parcels a PickupWarningModel as five message strings in a fixed language order: en, ja, ko,
 * zh_hans, zh_hant. writeToParcel appends them in that order, and CREATOR.createFromParcel reads
 * them back the same way before setting them on a new model.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelPickupWarningModel {

  static final Parcelable.Creator<PickupWarningModel> CREATOR
      = new Parcelable.Creator<PickupWarningModel>() {
    @Override
    public PickupWarningModel createFromParcel(Parcel parcel) {
      // Every field is a string, so position alone ties a value to its language. These reads must
      // mirror writeToParcel line for line, or messages end up under the wrong language.
      String message_en_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String message_ja_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String message_ko_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String message_zh_hans_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String message_zh_hant_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

      PickupWarningModel result_ = new PickupWarningModel();
      result_.setMessage_en(message_en_);
      result_.setMessage_ja(message_ja_);
      result_.setMessage_ko(message_ko_);
      result_.setMessage_zh_hans(message_zh_hans_);
      result_.setMessage_zh_hant(message_zh_hant_);
      return result_;
    }

    @Override
    public PickupWarningModel[] newArray(int size) {
      return new PickupWarningModel[size];
    }
  };

  private PaperParcelPickupWarningModel() {
  }

  /**
   * Adding a language means adding a write here and a read at the matching position in
   * createFromParcel.
   */
  static void writeToParcel(PickupWarningModel pickupWarningModel, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(pickupWarningModel.getMessage_en(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(pickupWarningModel.getMessage_ja(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(pickupWarningModel.getMessage_ko(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(pickupWarningModel.getMessage_zh_hans(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(pickupWarningModel.getMessage_zh_hant(), parcel, flags);
  }
}
