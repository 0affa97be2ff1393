package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;

import f.a.d_2;
import f.a.f_2;
import f.a.g_2;
import f.a_2;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripParam {
  private PaperParcelTripParam() {
    // This class is not publicly instantiable.
  }

  static final a_2<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER = new d_2<>(null);

  // Reads six fields in the order writeToParcel writes them.
  static final Parcelable.Creator<TripParam> CREATOR = new Parcelable.Creator<TripParam>() {
    @Override
    public TripParam createFromParcel(Parcel parcel) {
      String _booked_at;
      _booked_at = f_2.x.a(parcel);
      LocationInfoModel _from_location;
      // The from and to locations share one adapter and one type, so swapping these two reads
      // would swap the locations without raising any error.
      _from_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.a(parcel);
      LocationInfoModel _to_location;
      _to_location = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.a(parcel);
      String _flight_info;
      _flight_info = f_2.x.a(parcel);
      Integer _member_count;
      _member_count = g_2.a(parcel, f_2.a);
      String _note;
      _note = f_2.x.a(parcel);
      TripParam _tripParam = new TripParam(_booked_at, _from_location, _to_location, _flight_info, _member_count, _note);
      return _tripParam;
    }

    @Override
    public TripParam[] newArray(int size) {
      return new TripParam[size];
    }
  };

  // Must mirror the read order in createFromParcel. Booked time, flight info and note are all
  // strings, so reordering them on one side only would shift values between those fields silently.
  static void writeToParcel(TripParam value, Parcel parcel, int flags) {
    f_2.x.a(value.getBooked_at(), parcel, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.a(value.getFrom_location(), parcel, flags);
    LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.a(value.getTo_location(), parcel, flags);
    f_2.x.a(value.getFlight_info(), parcel, flags);
    g_2.a(value.getMember_count(), parcel, flags, f_2.a);
    f_2.x.a(value.getNote(), parcel, flags);
  }
}
