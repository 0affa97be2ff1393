/*
 * Writes and reads a LocationSuggestionInfoModel as three strings: description, place_id and
 * reference, in that order. The parcel holds no field names, so CREATOR.createFromParcel must take
 * the strings in the sequence writeToParcel wrote them.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelLocationSuggestionInfoModel {

  static final Parcelable.Creator<LocationSuggestionInfoModel> CREATOR
      = new Parcelable.Creator<LocationSuggestionInfoModel>() {
    @Override
    public LocationSuggestionInfoModel createFromParcel(Parcel parcel) {
      // Reads follow write order. Swapping two of these lines would not fail, since all three
      // share one type; it would silently swap the values between fields.
      String description_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String place_id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String reference_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

      LocationSuggestionInfoModel result_ = new LocationSuggestionInfoModel();
      result_.setDescription(description_);
      result_.setPlace_id(place_id_);
      result_.setReference(reference_);
      return result_;
    }

    @Override
    public LocationSuggestionInfoModel[] newArray(int size) {
      return new LocationSuggestionInfoModel[size];
    }
  };

  private PaperParcelLocationSuggestionInfoModel() {
  }

  /**
   * The write order here is the parcel format and must match the reads in createFromParcel.
   */
  static void writeToParcel(LocationSuggestionInfoModel locationSuggestionInfoModel, Parcel parcel,
      int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationSuggestionInfoModel.getDescription(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationSuggestionInfoModel.getPlace_id(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(locationSuggestionInfoModel.getReference(), parcel, flags);
  }
}
