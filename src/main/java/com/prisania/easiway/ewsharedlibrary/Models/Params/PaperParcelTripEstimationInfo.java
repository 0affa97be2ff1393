package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import f.ParcelAdapter;
import f.a.ArrayAdapter;
import f.a.NullableParcels;
import f.a.ParcelableAdapter;

import static f.a.ParcelConverters.BOOLEAN;
import static f.a.ParcelConverters.INTEGER;
import static f.a.ParcelConverters.STRING;

/**
 * Parcel codec for TripEstimationInfo. It is also used element by element when TripEstimationParam
 * writes its trip_infos array.
 */
final class PaperParcelTripEstimationInfo {
  /**
   * Must stay declared above the array adapter below, which uses it, because static fields
   * initialise from top to bottom.
   */
  static final ParcelAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER
      = new ParcelableAdapter<LocationInfoModel>(null);

  static final ParcelAdapter<LocationInfoModel[]> LOCATION_INFO_MODEL_ARRAY_ADAPTER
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

      booked_at = STRING.read(source);
      from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.read(source);
      // to_locations is wrapped in the nullable helpers, so a null array survives the round trip.
      // from_location is not wrapped this way.
      to_locations = NullableParcels.readNullable(source, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
      order_hours = NullableParcels.readNullable(source, INTEGER);
      need_crossborder = NullableParcels.readNullable(source, BOOLEAN);
      // is_corp is a raw int, so it always has a value after reading, with no null case.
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
    STRING.write(tripEstimationInfo.getBooked_at(), dest, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.write(tripEstimationInfo.getFrom_location(), dest, flags);
    NullableParcels.writeNullable(tripEstimationInfo.getTo_locations(), dest, flags, LOCATION_INFO_MODEL_ARRAY_ADAPTER);
    NullableParcels.writeNullable(tripEstimationInfo.getOrder_hours(), dest, flags, INTEGER);
    NullableParcels.writeNullable(tripEstimationInfo.getNeed_crossborder(), dest, flags, BOOLEAN);
    dest.writeInt(tripEstimationInfo.is_corp());
  }
}
