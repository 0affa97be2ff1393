/*
 * Converts TripParam to and from a Parcel as six values in a fixed order: booking time, origin and
 * destination locations, flight info, member count and note. writeToParcel writes them in that
 * order, and CREATOR reads them back the same way before calling the six-argument constructor.
 * Adding, removing or reordering a field needs the same change on both sides.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;
import paperparcel.TypeAdapter;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripParam {
  private PaperParcelTripParam() {
    // This class is not publicly instantiable.
  }

  // One adapter instance serves both the origin and the destination, because each is a
  // LocationInfoModel written as a nested Parcelable.
  static final TypeAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER = new ParcelableAdapter<>(null);

  static final Parcelable.Creator<TripParam> CREATOR = new Parcelable.Creator<TripParam>() {
    @Override
    public TripParam createFromParcel(Parcel parcel) {
      String _booked_at;
      _booked_at = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      LocationInfoModel _from_location;
      _from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(parcel);
      LocationInfoModel _to_location;
      _to_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(parcel);
      String _flight_info;
      _flight_info = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      Integer _member_count;
      // The member count is a boxed Integer, so it goes through the nullable helper. The strings
      // before and after it use the string adapter directly.
      _member_count = Utils.readNullable(parcel, StaticAdapters.INTEGER_ADAPTER);
      String _note;
      _note = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      TripParam _tripParam = new TripParam(_booked_at, _from_location, _to_location, _flight_info, _member_count, _note);
      return _tripParam;
    }

    @Override
    public TripParam[] newArray(int size) {
      return new TripParam[size];
    }
  };

  static void writeToParcel(TripParam value, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getBooked_at(), parcel, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getFrom_location(), parcel, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getTo_location(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getFlight_info(), parcel, flags);
    Utils.writeNullable(value.getMember_count(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getNote(), parcel, flags);
  }
}
