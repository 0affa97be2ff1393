/*
 * Moves a PushMessageModel through a Parcel as five strings in a fixed order: description, msg,
 * type, trip and ticket. writeToParcel and CREATOR share that order, and nothing else marks which
 * string is which. Adding, removing or reordering a field therefore means editing both sides the
 * same way.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelPushMessageModel {

  static final Parcelable.Creator<PushMessageModel> CREATOR = new Parcelable.Creator<PushMessageModel>() {

    @Override
    public PushMessageModel createFromParcel(Parcel source) {
      // All five values are Strings read by the same adapter, so a misordered read would not fail.
      // It would just put, say, the msg text into description.
      String description = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String msg = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String type = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String trip = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String ticket = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      PushMessageModel pushMessageModel = new PushMessageModel();
      pushMessageModel.setDescription(description);
      pushMessageModel.setMsg(msg);
      pushMessageModel.setType(type);
      pushMessageModel.setTrip(trip);
      pushMessageModel.setTicket(ticket);
      return pushMessageModel;
    }

    @Override
    public PushMessageModel[] newArray(int size) {
      return new PushMessageModel[size];
    }
  };

  private PaperParcelPushMessageModel() {
  }

  /**
   * The order of these five writes defines the layout that createFromParcel expects.
   */
  static void writeToParcel(PushMessageModel pushMessageModel, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(pushMessageModel.getDescription(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(pushMessageModel.getMsg(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(pushMessageModel.getType(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(pushMessageModel.getTrip(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(pushMessageModel.getTicket(), dest, flags);
  }
}
