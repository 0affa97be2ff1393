/*
 * Moves an EarningPeriodModel across a Parcel. writeToParcel writes its id, start and end dates,
 * earning, currency, summary and three arrays in that order, and CREATOR.createFromParcel reads
 * the same order back into a new model. Everything except the two strings goes through
 * readNullable and writeNullable, so each of those fields may be null. Dates and the summary use
 * Java-serialization adapters, while trips, expenses and accountings use array adapters built on
 * per-element Parcelable adapters.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

import java.util.Date;

final class PaperParcelEarningPeriodModel {

  static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER = new SerializableAdapter<Date>();
  /**
   * The summary is carried whole by Java serialization rather than being parcelled field by field.
   */
  static final TypeAdapter<AccountingSummaryModel> ACCOUNTING_SUMMARY_MODEL_SERIALIZABLE_ADAPTER =
      new SerializableAdapter<AccountingSummaryModel>();
  static final TypeAdapter<TripModel> TRIP_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<TripModel>(null);
  /**
   * This is declared after TRIP_MODEL_PARCELABLE_ADAPTER because static initialisers run top to
   * bottom, so the element adapter must exist before the array adapter captures it. The same holds
   * for ACCOUNTING_MODEL_ARRAY_ADAPTER below.
   */
  static final TypeAdapter<TripModel[]> TRIP_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<TripModel>(TripModel.class, TRIP_MODEL_PARCELABLE_ADAPTER);
  static final TypeAdapter<AccountingModel> ACCOUNTING_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<AccountingModel>(null);
  static final TypeAdapter<AccountingModel[]> ACCOUNTING_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<AccountingModel>(AccountingModel.class, ACCOUNTING_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<EarningPeriodModel> CREATOR =
      new Parcelable.Creator<EarningPeriodModel>() {
        @Override
        public EarningPeriodModel createFromParcel(Parcel source) {
          String _id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          Date start_date_ = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
          Date end_date_ = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
          // earning is a boxed Double read through the nullable wrapper, so a missing earning
          // comes back as null, not 0.0.
          Double earning_ = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
          String currency_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          AccountingSummaryModel summary_ = Utils.readNullable(source, ACCOUNTING_SUMMARY_MODEL_SERIALIZABLE_ADAPTER);
          TripModel[] trips_ = Utils.readNullable(source, TRIP_MODEL_ARRAY_ADAPTER);
          // expenses and accountings are both AccountingModel arrays sharing one adapter, so only
          // their position tells them apart. Their read order must match the write order,
          // getExpenses then getAccountings.
          AccountingModel[] expenses_ = Utils.readNullable(source, ACCOUNTING_MODEL_ARRAY_ADAPTER);
          AccountingModel[] accountings_ = Utils.readNullable(source, ACCOUNTING_MODEL_ARRAY_ADAPTER);
          EarningPeriodModel result = new EarningPeriodModel();
          result.setId(_id_);
          result.setStart_date(start_date_);
          result.setEnd_date(end_date_);
          result.setEarning(earning_);
          result.setCurrency(currency_);
          result.setSummary(summary_);
          result.setTrips(trips_);
          result.setExpenses(expenses_);
          result.setAccountings(accountings_);
          return result;
        }

        @Override
        public EarningPeriodModel[] newArray(int size) {
          return new EarningPeriodModel[size];
        }
      };

  private PaperParcelEarningPeriodModel() {
    // Prevent instantiation
  }

  static void writeToParcel(EarningPeriodModel value, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getId(), dest, flags);
    Utils.writeNullable(value.getStart_date(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
    Utils.writeNullable(value.getEnd_date(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
    Utils.writeNullable(value.getEarning(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getCurrency(), dest, flags);
    Utils.writeNullable(value.getSummary(), dest, flags, ACCOUNTING_SUMMARY_MODEL_SERIALIZABLE_ADAPTER);
    Utils.writeNullable(value.getTrips(), dest, flags, TRIP_MODEL_ARRAY_ADAPTER);
    Utils.writeNullable(value.getExpenses(), dest, flags, ACCOUNTING_MODEL_ARRAY_ADAPTER);
    Utils.writeNullable(value.getAccountings(), dest, flags, ACCOUNTING_MODEL_ARRAY_ADAPTER);
  }
}
