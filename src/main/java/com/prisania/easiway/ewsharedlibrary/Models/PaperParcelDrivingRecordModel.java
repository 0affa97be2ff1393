/*
 * Serialises a DrivingRecordModel into a Parcel and back. writeToParcel emits twelve values in a
 * fixed sequence: three strings, four coordinates, two timestamps, two flags and a currency
 * string. CREATOR.createFromParcel consumes them in the same sequence before filling a new model
 * through its setters. The two Date fields go through a Java-serialization adapter wrapped for
 * null, and the rest go through the string adapter or raw Parcel primitives.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

import java.util.Date;

final class PaperParcelDrivingRecordModel {

  /**
   * Date is not Parcelable, so it passes through Java serialization. This one adapter instance
   * serves both started_at and finished_at.
   */
  static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER = new SerializableAdapter<Date>();

  static final Parcelable.Creator<DrivingRecordModel> CREATOR =
      new Parcelable.Creator<DrivingRecordModel>() {
        @Override
        public DrivingRecordModel createFromParcel(Parcel source) {
          String _model_name_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String _id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String order_number_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          // The four coordinates are primitive doubles read as start latitude, start longitude,
          // finish latitude and finish longitude, matching the four writeDouble calls. Swapping
          // any two of them on one side would silently swap positions.
          double start_latitude_ = source.readDouble();
          double start_longitude_ = source.readDouble();
          double finish_latitude_ = source.readDouble();
          double finish_longitude_ = source.readDouble();
          // Either timestamp may be null; the nullable wrapper restores null rather than a Date.
          Date started_at_ = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
          Date finished_at_ = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
          boolean start_is_hk_ = source.readInt() == 1;
          boolean finish_is_hk_ = source.readInt() == 1;
          String pay_currency_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          DrivingRecordModel result = new DrivingRecordModel();
          result.set_model_name(_model_name_);
          result.setId(_id_);
          result.setOrder_number(order_number_);
          result.setStart_latitude(start_latitude_);
          result.setStart_longitude(start_longitude_);
          result.setFinish_latitude(finish_latitude_);
          result.setFinish_longitude(finish_longitude_);
          result.setStarted_at(started_at_);
          result.setFinished_at(finished_at_);
          result.setStart_is_hk(start_is_hk_);
          result.setFinish_is_hk(finish_is_hk_);
          result.setPay_currency(pay_currency_);
          return result;
        }

        @Override
        public DrivingRecordModel[] newArray(int size) {
          return new DrivingRecordModel[size];
        }
      };

  private PaperParcelDrivingRecordModel() {
    // Prevent instantiation
  }

  static void writeToParcel(DrivingRecordModel value, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.get_model_name(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getId(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getOrder_number(), dest, flags);
    dest.writeDouble(value.getStart_latitude());
    dest.writeDouble(value.getStart_longitude());
    dest.writeDouble(value.getFinish_latitude());
    dest.writeDouble(value.getFinish_longitude());
    Utils.writeNullable(value.getStarted_at(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
    Utils.writeNullable(value.getFinished_at(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
    // Flags are stored as 1 for true and 0 for false, and the reader maps only 1 to true.
    dest.writeInt(!value.getStart_is_hk() ? 0 : 1);
    dest.writeInt(!value.getFinish_is_hk() ? 0 : 1);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getPay_currency(), dest, flags);
  }
}
