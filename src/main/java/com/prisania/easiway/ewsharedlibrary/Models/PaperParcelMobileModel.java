/*
 * Parcels a MobileModel as two strings, id then phone. writeToParcel and CREATOR.createFromParcel
 * keep that order so each value lands back in the field it came from.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelMobileModel {

  static final Parcelable.Creator<MobileModel> CREATOR = new Parcelable.Creator<MobileModel>() {
    @Override
    public MobileModel createFromParcel(Parcel parcel) {
      // Both values are strings, so a swapped read would not fail but would put the phone in id
      // and the id in phone.
      String id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String phone_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

      MobileModel result_ = new MobileModel();
      result_.setId(id_);
      result_.setPhone(phone_);
      return result_;
    }

    @Override
    public MobileModel[] newArray(int size) {
      return new MobileModel[size];
    }
  };

  private PaperParcelMobileModel() {
  }

  static void writeToParcel(MobileModel mobileModel, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(mobileModel.getId(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(mobileModel.getPhone(), parcel, flags);
  }
}
