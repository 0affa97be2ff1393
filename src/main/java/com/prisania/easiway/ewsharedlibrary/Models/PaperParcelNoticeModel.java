/*
 * Parcels a NoticeModel as id, url, an int type, an int-encoded enabled flag and message, in that
 * order. writeToParcel sets this sequence, and CREATOR.createFromParcel reads it back into a new
 * NoticeModel through its setters.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelNoticeModel {

  static final Parcelable.Creator<NoticeModel> CREATOR = new Parcelable.Creator<NoticeModel>() {
    @Override
    public NoticeModel createFromParcel(Parcel parcel) {
      String id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String url_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // type is a primitive int passed through unchanged. enabled follows as 1 or 0, and only 1
      // reads as true.
      int type_ = parcel.readInt();
      boolean enabled_ = parcel.readInt() == 1;
      String message_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

      NoticeModel result_ = new NoticeModel();
      result_.setId(id_);
      result_.setUrl(url_);
      result_.setType(type_);
      result_.setEnabled(enabled_);
      result_.setMessage(message_);
      return result_;
    }

    @Override
    public NoticeModel[] newArray(int size) {
      return new NoticeModel[size];
    }
  };

  private PaperParcelNoticeModel() {
  }

  static void writeToParcel(NoticeModel noticeModel, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(noticeModel.getId(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(noticeModel.getUrl(), parcel, flags);
    parcel.writeInt(noticeModel.getType());
    parcel.writeInt(noticeModel.getEnabled()
        ? 1
        : 0);
    // message is written after the two ints, matching its place as the last read.
    StaticAdapters.STRING_ADAPTER.writeToParcel(noticeModel.getMessage(), parcel, flags);
  }
}
