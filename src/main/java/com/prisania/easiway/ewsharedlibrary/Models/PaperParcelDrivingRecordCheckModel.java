/*
 * Parcels a DrivingRecordCheckModel as two values, a driving flag followed by its nested
 * DrivingRecordModel. It rebuilds the model by reading them back in that order.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelDrivingRecordCheckModel {

  static final TypeAdapter<DrivingRecordModel> DRIVING_RECORD_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<DrivingRecordModel>(null);

  static final Parcelable.Creator<DrivingRecordCheckModel> CREATOR =
      new Parcelable.Creator<DrivingRecordCheckModel>() {
        @Override
        public DrivingRecordCheckModel createFromParcel(Parcel source) {
          // The flag is written as 1 or 0 and read back as true only when the int equals 1.
          boolean driving_ = source.readInt() == 1;
          // The record goes through the shared Parcelable adapter on both sides, so it must stay
          // second in both methods.
          DrivingRecordModel record_ = DRIVING_RECORD_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
          DrivingRecordCheckModel result = new DrivingRecordCheckModel();
          result.setDriving(driving_);
          result.setRecord(record_);
          return result;
        }

        @Override
        public DrivingRecordCheckModel[] newArray(int size) {
          return new DrivingRecordCheckModel[size];
        }
      };

  private PaperParcelDrivingRecordCheckModel() {
    // Prevent instantiation
  }

  static void writeToParcel(DrivingRecordCheckModel value, Parcel dest, int flags) {
    dest.writeInt(!value.getDriving() ? 0 : 1);
    DRIVING_RECORD_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getRecord(), dest, flags);
  }
}
