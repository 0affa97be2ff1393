/*
 * Converts a LocationInfoModel to and from an Android Parcel one field at a time. writeToParcel
 * appends each getter's value in a fixed sequence. CREATOR.createFromParcel reads the same
 * sequence into locals, then fills a new model through its setters. The two sides share nothing
 * except the two static adapters, so field order and encoding are the only contract between them.
 * A field added, removed or moved on one side must be changed the same way on the other, or every
 * later read takes bytes meant for a different field.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.EnumAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelLocationInfoModel {

  /**
   * Adapter for the nested CityItem, shared by writeToParcel and createFromParcel so the nested
   * object is written and read with the same framing.
   */
  static final TypeAdapter<CityItem> CITY_ITEM_PARCELABLE_ADAPTER =
      new ParcelableAdapter<CityItem>(null);

  /**
   * Adapter for the HTYPE enum, built from HTYPE.class. It is always wrapped in
   * Utils.writeNullable and readNullable below.
   */
  static final TypeAdapter<LocationInfoModel.HTYPE> LOCATION_INFO_MODEL__H_T_Y_P_E_ENUM_ADAPTER
      = new EnumAdapter<LocationInfoModel.HTYPE>(LocationInfoModel.HTYPE.class);

  /**
   * Rebuilds a LocationInfoModel from a parcel written by writeToParcel, so its reads must stay in
   * exactly the order of the writes below.
   */
  static final Parcelable.Creator<LocationInfoModel> CREATOR
      = new Parcelable.Creator<LocationInfoModel>() {
    @Override
    public LocationInfoModel createFromParcel(Parcel parcel) {
      // Every value is read into a local before any setter runs, so the order of these reads
      // follows the parcel layout, not the order of the setter calls.
      String id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // Latitude and longitude are plain doubles with no null marker, so the model always gets a
      // number here.
      double latitude_ = parcel.readDouble();
      double longitude_ = parcel.readDouble();
      String name_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String address_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String nameZhHans_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String nameZhHant_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String addressZhHans_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String addressZhHant_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String category_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String phone_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String province_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String landmarkEn_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String landmarkZhHans_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String landmarkZhHant_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // CityItem sits between the landmark strings and city, and moving it on either side would
      // shift every read that follows.
      CityItem cityItem_ = CITY_ITEM_PARCELABLE_ADAPTER.readFromParcel(parcel);
      String city_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String district_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String place_id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // Booleans travel as ints, and any value other than 1 reads back as false. For example,
      // google=true is written as 1, and 1 == 1 restores true.
      boolean google_ = parcel.readInt() == 1;
      boolean recommend_ = parcel.readInt() == 1;
      boolean converted_ = parcel.readInt() == 1;
      boolean auto_suggestion_ = parcel.readInt() == 1;
      String reference_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // hType is read last through the nullable helper, matching the final writeNullable call in
      // writeToParcel.
      LocationInfoModel.HTYPE hType_ = Utils.readNullable(parcel, LOCATION_INFO_MODEL__H_T_Y_P_E_ENUM_ADAPTER);

      // The model is built with its no-argument constructor and filled through setters, so
      // LocationInfoModel must keep an accessible no-argument constructor and all of these
      // setters.
      LocationInfoModel result_ = new LocationInfoModel();
      result_.setId(id_);
      result_.setLatitude(latitude_);
      result_.setLongitude(longitude_);
      result_.setName(name_);
      result_.setAddress(address_);
      result_.setName_zh_hans(nameZhHans_);
      result_.setName_zh_hant(nameZhHant_);
      result_.setAddress_zh_hans(addressZhHans_);
      result_.setAddress_zh_hant(addressZhHant_);
      result_.setCategory(category_);
      result_.setPhone(phone_);
      result_.setProvince(province_);
      result_.setLandmark_en(landmarkEn_);
      result_.setLandmark_zh_hans(landmarkZhHans_);
      result_.setLandmark_zh_hant(landmarkZhHant_);
      result_.setCityItem(cityItem_);
      result_.setCity(city_);
      result_.setDistrict(district_);
      result_.setPlace_id(place_id_);
      result_.setGoogle(google_);
      result_.setRecommend(recommend_);
      result_.setConverted(converted_);
      result_.setAuto_suggestion(auto_suggestion_);
      result_.setReference(reference_);
      result_.setHType(hType_);
      return result_;
    }

    @Override
    public LocationInfoModel[] newArray(int size) {
      return new LocationInfoModel[size];
    }
  };

  /**
   * Private constructor: the class only holds static members and is never instantiated.
   */
  private PaperParcelLocationInfoModel() {
  }

  /**
   * Writes every field in the order createFromParcel reads them and passes flags to each adapter
   * unchanged.
   */
  static void writeToParcel(LocationInfoModel locationInfoModel, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getId(), parcel, flags);
    parcel.writeDouble(locationInfoModel.getLatitude());
    parcel.writeDouble(locationInfoModel.getLongitude());
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getName(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getAddress(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getName_zh_hans(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getName_zh_hant(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getAddress_zh_hans(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getAddress_zh_hant(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getCategory(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getPhone(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getProvince(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getLandmark_en(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getLandmark_zh_hans(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getLandmark_zh_hant(), parcel, flags);
    // The nested CityItem is written through its Parcelable adapter, and its bytes sit inline
    // between landmark_zh_hant and city.
    CITY_ITEM_PARCELABLE_ADAPTER.writeToParcel(locationInfoModel.getCityItem(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getCity(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getDistrict(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getPlace_id(), parcel, flags);
    // Each boolean getter is mapped to 1 or 0, so the == 1 test in createFromParcel restores it.
    parcel.writeInt(locationInfoModel.getGoogle()
        ? 1
        : 0);
    parcel.writeInt(locationInfoModel.getRecommend()
        ? 1
        : 0);
    parcel.writeInt(locationInfoModel.getConverted()
        ? 1
        : 0);
    parcel.writeInt(locationInfoModel.getAuto_suggestion()
        ? 1
        : 0);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationInfoModel.getReference(), parcel, flags);
    // hType is written last and only through writeNullable, paired with the readNullable call in
    // createFromParcel.
    Utils.writeNullable(locationInfoModel.getHType(), parcel, flags, LOCATION_INFO_MODEL__H_T_Y_P_E_ENUM_ADAPTER);
  }
}
