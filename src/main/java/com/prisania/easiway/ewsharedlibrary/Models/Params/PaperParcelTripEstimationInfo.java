/*
 * Moves a TripEstimationInfo through a Parcel as booking time, a starting LocationInfoModel, a
 * nullable array of destination LocationInfoModels, nullable order hours, a nullable crossborder
 * flag and an int corp flag. All six values pass into the constructor in the order they are read,
 * and writeToParcel writes them in that same order.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.Utils;
import paperparcel.internal.ParcelableAdapter;

import static paperparcel.internal.StaticAdapters.BOOLEAN_ADAPTER;
import static paperparcel.internal.StaticAdapters.INTEGER_ADAPTER;
import static paperparcel.internal.StaticAdapters.STRING_ADAPTER;

final class PaperParcelTripEstimationInfo {
  static final TypeAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER
      = new ParcelableAdapter<LocationInfoModel>(null);

  /**
   * Array adapter built on the element adapter above, so each destination is carried the same way
   * as from_location.
   */
  static final TypeAdapter<LocationInfoModel[]> LOCATION_INFO_MODEL_ARRAY_ADAPTER
      = new ArrayAdapter<LocationInfoModel>(LocationInfoModel.class, LOCATION_INFO_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<TripEstimationInfo> CREATOR
      = new Parcelable.Creator<TripEstimationInfo>() {
    public TripEstimationInfo createFromParcel(Parcel source) {
      String booked_at;
      LocationInfoModel from_location;
      LocationInfoModel[] to_locations;
      Integer order_hours;
      Boolean need_crossborder;
      int is_corp;

      booked_at = STRING_ADAPTER.readFromParcel(source);
      // from_location is read with the parcelable adapter directly, while to_locations below goes
      // through Utils.readNullable; each read must mirror how its value was written.
      from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
      to_locations = Utils.readNullable(source, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
      order_hours = Utils.readNullable(source, INTEGER_ADAPTER);
      need_crossborder = Utils.readNullable(source, BOOLEAN_ADAPTER);
      // is_corp is a plain int with no null marker, written from is_corp().
      is_corp = source.readInt();

      TripEstimationInfo tripEstimationInfo = new TripEstimationInfo( booked_at,  from_location,  to_locations,  order_hours, need_crossborder, is_corp);


      return tripEstimationInfo;
    }

    public TripEstimationInfo[] newArray(int size) {
      return new TripEstimationInfo[size];
    }
  };

  private PaperParcelTripEstimationInfo() {
  }

  static void writeToParcel(TripEstimationInfo tripEstimationInfo, Parcel dest, int flags) {
    STRING_ADAPTER.writeToParcel(tripEstimationInfo.getBooked_at(), dest, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(tripEstimationInfo.getFrom_location(), dest, flags);
    Utils.writeNullable(tripEstimationInfo.getTo_locations(), dest, flags, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
    Utils.writeNullable(tripEstimationInfo.getOrder_hours(), dest, flags, INTEGER_ADAPTER);
    Utils.writeNullable(tripEstimationInfo.getNeed_crossborder(), dest, flags, BOOLEAN_ADAPTER);
    dest.writeInt(tripEstimationInfo.is_corp());
  }
}
