/*
 * Flattens a DriverModel into a Parcel and rebuilds it. writeToParcel writes seventeen values in a
 * fixed order, and CREATOR.createFromParcel reads them back in that same order into a new
 * DriverModel through its setters. Strings go through the shared string adapter, and coordinates
 * and rating numbers go as raw primitives. The three flags go as ints, and the van, company and
 * mobiles fields go through the static Parcelable and array adapters declared at the top. Those
 * adapters are static finals, built once when the class loads and shared by both directions.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelDriverModel {

  static final TypeAdapter<VanModel> VAN_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<VanModel>(null);
  static final TypeAdapter<CompanyModel> COMPANY_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<CompanyModel>(null);
  static final TypeAdapter<MobileModel> MOBILE_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<MobileModel>(null);
  /**
   * This must stay declared after MOBILE_MODEL_PARCELABLE_ADAPTER. Static fields initialise in
   * textual order, so moving it above would hand the array adapter a null element adapter.
   */
  static final TypeAdapter<MobileModel[]> MOBILE_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<MobileModel>(MobileModel.class, MOBILE_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<DriverModel> CREATOR =
      new Parcelable.Creator<DriverModel>() {
        @Override
        public DriverModel createFromParcel(Parcel source) {
          String _id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String login_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String email_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String name_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String locale_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          // Primitive doubles carry no null marker, so these two reads take exactly what the two
          // writeDouble calls wrote. Adding or reordering a field on one side only shifts every
          // later read.
          double last_latitude_ = source.readDouble();
          double last_longitude_ = source.readDouble();
          String photo_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          float rate_count_ = source.readFloat();
          float rate_sum_ = source.readFloat();
          String rate_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          // Booleans travel as ints: the writer emits 1 for true and 0 for false, and the reader
          // treats only 1 as true. For example, longterm true is written as 1, and 1 == 1 reads
          // back as true.
          boolean longterm_ = source.readInt() == 1;
          boolean accounting_ = source.readInt() == 1;
          boolean pocket_avail_ = source.readInt() == 1;
          VanModel van_ = VAN_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
          CompanyModel company_ = COMPANY_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
          // Only mobiles is wrapped in readNullable here, matching the writeNullable call on the
          // write side. The van and company reads use their adapters directly, as their writes do.
          MobileModel[] mobiles_ = Utils.readNullable(source, MOBILE_MODEL_ARRAY_ADAPTER);
          DriverModel result = new DriverModel();
          result.setId(_id_);
          result.setLogin(login_);
          result.setEmail(email_);
          result.setName(name_);
          result.setLocale(locale_);
          result.setLast_latitude(last_latitude_);
          result.setLast_longitude(last_longitude_);
          result.setPhoto(photo_);
          result.setRate_count(rate_count_);
          result.setRate_sum(rate_sum_);
          result.setRate(rate_);
          result.setLongterm(longterm_);
          result.setAccounting(accounting_);
          result.setPocket_avail(pocket_avail_);
          result.setVan(van_);
          result.setCompany(company_);
          result.setMobiles(mobiles_);
          return result;
        }

        @Override
        public DriverModel[] newArray(int size) {
          return new DriverModel[size];
        }
      };

  private PaperParcelDriverModel() {
    // Prevent instantiation
  }

  static void writeToParcel(DriverModel value, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getId(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getLogin(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getEmail(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getName(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getLocale(), dest, flags);
    dest.writeDouble(value.getLast_latitude());
    dest.writeDouble(value.getLast_longitude());
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getPhoto(), dest, flags);
    dest.writeFloat(value.getRate_count());
    dest.writeFloat(value.getRate_sum());
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getRate(), dest, flags);
    dest.writeInt(!value.getLongterm() ? 0 : 1);
    dest.writeInt(!value.getAccounting() ? 0 : 1);
    dest.writeInt(!value.getPocket_avail() ? 0 : 1);
    VAN_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getVan(), dest, flags);
    COMPANY_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getCompany(), dest, flags);
    Utils.writeNullable(value.getMobiles(), dest, flags, MOBILE_MODEL_ARRAY_ADAPTER);
  }
}
