/*
 * Writes a ShuttleStopModel into a Parcel as fourteen values and rebuilds a new model by reading
 * the same fourteen in the same order. The id is a nullable Integer. The model name, three
 * localized names, city and url are strings. Latitude and longitude are raw doubles, recommend is
 * an int flag, and four Translatable fields go through one shared parcelable adapter. Because the
 * parcel carries no field names, the read sequence in CREATOR and the write sequence in
 * writeToParcel form one contract.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.Utils;

final class PaperParcelShuttleStopModel {

  /**
   * One adapter instance, built with no creator argument, serves all four Translatable fields:
   * booth, pickup, address and dropoff.
   */
  static final TypeAdapter<Translatable> TRANSLATABLE_PARCELABLE_ADAPTER =
      new ParcelableAdapter<Translatable>(
      null);

  static final Parcelable.Creator<ShuttleStopModel> CREATOR = new Parcelable.Creator<ShuttleStopModel>() {

    @Override
    public ShuttleStopModel createFromParcel(Parcel source) {
      // id is boxed, so it is read through the nullable helper and can come back null.
      Integer id = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
      String _model_name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String name_en = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String name_zh_hans = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String name_zh_hant = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // The coordinates are primitive doubles with no null marker, so a model always reads back
      // with concrete latitude and longitude values, such as 0.0 if 0.0 was written.
      double latitude = source.readDouble();
      double longitude = source.readDouble();
      // recommend uses the 1/0 int convention, and only a stored 1 gives true.
      boolean recommend = source.readInt() == 1;
      String city = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // The four Translatable reads follow the write order: booth, pickup, address, dropoff. Since
      // they share a type, a misordered pair would swap contents silently.
      Translatable booth = TRANSLATABLE_PARCELABLE_ADAPTER.readFromParcel(source);
      Translatable pickup = TRANSLATABLE_PARCELABLE_ADAPTER.readFromParcel(source);
      Translatable address = TRANSLATABLE_PARCELABLE_ADAPTER.readFromParcel(source);
      Translatable dropoff = TRANSLATABLE_PARCELABLE_ADAPTER.readFromParcel(source);
      String url = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      ShuttleStopModel shuttleStopModel = new ShuttleStopModel();
      shuttleStopModel.setId(id);
      shuttleStopModel.set_model_name(_model_name);
      shuttleStopModel.setName_en(name_en);
      shuttleStopModel.setName_zh_hans(name_zh_hans);
      shuttleStopModel.setName_zh_hant(name_zh_hant);
      shuttleStopModel.setLatitude(latitude);
      shuttleStopModel.setLongitude(longitude);
      shuttleStopModel.setRecommend(recommend);
      shuttleStopModel.setCity(city);
      shuttleStopModel.setBooth(booth);
      shuttleStopModel.setPickup(pickup);
      shuttleStopModel.setAddress(address);
      shuttleStopModel.setDropoff(dropoff);
      shuttleStopModel.setUrl(url);
      return shuttleStopModel;
    }

    @Override
    public ShuttleStopModel[] newArray(int size) {
      return new ShuttleStopModel[size];
    }
  };

  private PaperParcelShuttleStopModel() {
  }

  static void writeToParcel(ShuttleStopModel shuttleStopModel, Parcel dest, int flags) {
    // The write order below must stay identical to the fourteen reads in createFromParcel.
    Utils.writeNullable(shuttleStopModel.getId(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(shuttleStopModel.get_model_name(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(shuttleStopModel.getName_en(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(shuttleStopModel.getName_zh_hans(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(shuttleStopModel.getName_zh_hant(), dest, flags);
    dest.writeDouble(shuttleStopModel.getLatitude());
    dest.writeDouble(shuttleStopModel.getLongitude());
    dest.writeInt(shuttleStopModel.getRecommend() ? 1 : 0);
    StaticAdapters.STRING_ADAPTER.writeToParcel(shuttleStopModel.getCity(), dest, flags);
    // Nested Translatable objects are handed to their adapter, so their internal layout is defined
    // by Translatable's own parcel code, not here.
    TRANSLATABLE_PARCELABLE_ADAPTER.writeToParcel(shuttleStopModel.getBooth(), dest, flags);
    TRANSLATABLE_PARCELABLE_ADAPTER.writeToParcel(shuttleStopModel.getPickup(), dest, flags);
    TRANSLATABLE_PARCELABLE_ADAPTER.writeToParcel(shuttleStopModel.getAddress(), dest, flags);
    TRANSLATABLE_PARCELABLE_ADAPTER.writeToParcel(shuttleStopModel.getDropoff(), dest, flags);
    // url is the final value, so any field added after it must also be read after url in
    // createFromParcel.
    StaticAdapters.STRING_ADAPTER.writeToParcel(shuttleStopModel.getUrl(), dest, flags);
  }
}
