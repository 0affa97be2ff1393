/*
 * Writes a ReimburseUserModel into a Parcel as eight values: id, name, login, count, the CNY and
 * HKD amounts, email and contact. It reads them back in exactly that order into a new model
 * through its setters. The three numeric fields are boxed types, so each goes through the nullable
 * helper, while the five strings use the shared string adapter. Any change to one method's
 * sequence must be mirrored in the other.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelReimburseUserModel {

  static final Parcelable.Creator<ReimburseUserModel> CREATOR = new Parcelable.Creator<ReimburseUserModel>() {

    @Override
    public ReimburseUserModel createFromParcel(Parcel source) {
      String id = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String login = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // count, cny and hkd are boxed, and each is preceded by a presence marker. For example, a
      // user with a null HKD amount keeps null on the far side instead of 0.0.
      Integer count = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      Double cny = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      Double hkd = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
      String email = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String contact = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      ReimburseUserModel reimburseUserModel = new ReimburseUserModel();
      reimburseUserModel.setId(id);
      reimburseUserModel.setName(name);
      reimburseUserModel.setLogin(login);
      reimburseUserModel.setCount(count);
      reimburseUserModel.setCNY(cny);
      reimburseUserModel.setHKD(hkd);
      reimburseUserModel.setEmail(email);
      reimburseUserModel.setContact(contact);
      return reimburseUserModel;
    }

    @Override
    public ReimburseUserModel[] newArray(int size) {
      return new ReimburseUserModel[size];
    }
  };

  private PaperParcelReimburseUserModel() {
  }

  static void writeToParcel(ReimburseUserModel reimburseUserModel, Parcel dest, int flags) {
    // The sequence below is the layout contract: three strings, then count, CNY and HKD, then the
    // two contact strings.
    StaticAdapters.STRING_ADAPTER.writeToParcel(reimburseUserModel.getId(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(reimburseUserModel.getName(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(reimburseUserModel.getLogin(), dest, flags);
    Utils.writeNullable(reimburseUserModel.getCount(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(reimburseUserModel.getCNY(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    Utils.writeNullable(reimburseUserModel.getHKD(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(reimburseUserModel.getEmail(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(reimburseUserModel.getContact(), dest, flags);
  }
}
