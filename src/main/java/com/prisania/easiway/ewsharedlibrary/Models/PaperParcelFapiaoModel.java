/*
 * Parcels a FapiaoModel as four strings: id, receiver name, receiver address and sent_at. They are
 * written and read in that fixed order through the shared string adapter, and CREATOR rebuilds the
 * model through its setters.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelFapiaoModel {

  static final Parcelable.Creator<FapiaoModel> CREATOR =
      new Parcelable.Creator<FapiaoModel>() {
        @Override
        public FapiaoModel createFromParcel(Parcel source) {
          // sent_at travels as a plain string, not a Date, so no date parsing happens here. Adding
          // a field means inserting it at the same position in both this method and writeToParcel.
          String id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String receiver_name_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String receiver_address_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String sent_at_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          FapiaoModel result = new FapiaoModel();
          result.setId(id_);
          result.setReceiver_name(receiver_name_);
          result.setReceiver_address(receiver_address_);
          result.setSent_at(sent_at_);
          return result;
        }

        @Override
        public FapiaoModel[] newArray(int size) {
          return new FapiaoModel[size];
        }
      };

  private PaperParcelFapiaoModel() {
    // Prevent instantiation
  }

  static void writeToParcel(FapiaoModel value, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getId(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getReceiver_name(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getReceiver_address(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getSent_at(), dest, flags);
  }
}
