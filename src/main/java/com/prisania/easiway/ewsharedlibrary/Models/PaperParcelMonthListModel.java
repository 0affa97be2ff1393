/*
 * Parcels a MonthListModel, which holds three nested MonthListModel values, so the format is
 * recursive. Writing a model also writes its pending, approved and unapproved children through the
 * Parcelable adapter, each with its full nested encoding. The order is four nullable Integers,
 * four doubles, a currency string, then the three nested models, and CREATOR.createFromParcel
 * reads them in that same order.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelMonthListModel {

  /**
   * Adapter for MonthListModel itself, used for the nested pending, approved and unapproved values
   * on both the write and the read side.
   */
  static final TypeAdapter<MonthListModel> MONTH_LIST_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<MonthListModel>(null);

  static final Parcelable.Creator<MonthListModel> CREATOR = new Parcelable.Creator<MonthListModel>() {
    @Override
    public MonthListModel createFromParcel(Parcel parcel) {
      // The four Integer counters are read through readNullable, pairing with the writeNullable
      // calls in writeToParcel.
      Integer year_ = Utils.readNullable(parcel, StaticAdapters.INTEGER_ADAPTER);
      Integer month_ = Utils.readNullable(parcel, StaticAdapters.INTEGER_ADAPTER);
      Integer count_ = Utils.readNullable(parcel, StaticAdapters.INTEGER_ADAPTER);
      Integer cnt_ = Utils.readNullable(parcel, StaticAdapters.INTEGER_ADAPTER);
      // The four amounts are primitive doubles with no null marker, read in the order CNY, HKD,
      // income, expense.
      double CNY_ = parcel.readDouble();
      double HKD_ = parcel.readDouble();
      double income_ = parcel.readDouble();
      double expense_ = parcel.readDouble();
      String currency_ = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      // Each nested model is read with the same adapter used to write it and takes up its full
      // nested encoding, its own children included, before the next one starts.
      MonthListModel pending_ = MONTH_LIST_MODEL_PARCELABLE_ADAPTER.readFromParcel(parcel);
      MonthListModel approved_ = MONTH_LIST_MODEL_PARCELABLE_ADAPTER.readFromParcel(parcel);
      MonthListModel unapproved_ = MONTH_LIST_MODEL_PARCELABLE_ADAPTER.readFromParcel(parcel);

      MonthListModel result_ = new MonthListModel();
      result_.setYear(year_);
      result_.setMonth(month_);
      result_.setCount(count_);
      result_.setCnt(cnt_);
      result_.setCNY(CNY_);
      result_.setHKD(HKD_);
      result_.setIncome(income_);
      result_.setExpense(expense_);
      result_.setCurrency(currency_);
      result_.setPending(pending_);
      result_.setApproved(approved_);
      result_.setUnapproved(unapproved_);
      return result_;
    }

    @Override
    public MonthListModel[] newArray(int size) {
      return new MonthListModel[size];
    }
  };

  private PaperParcelMonthListModel() {
  }

  /**
   * Writes in the order createFromParcel reads. The Integer getters go through writeNullable to
   * pair with readNullable on the read side.
   */
  static void writeToParcel(MonthListModel monthListModel, Parcel parcel, int flags) {
    Utils.writeNullable(monthListModel.getYear(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(monthListModel.getMonth(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(monthListModel.getCount(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(monthListModel.getCnt(), parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    parcel.writeDouble(monthListModel.getCNY());
    parcel.writeDouble(monthListModel.getHKD());
    parcel.writeDouble(monthListModel.getIncome());
    parcel.writeDouble(monthListModel.getExpense());
    StaticAdapters.STRING_ADAPTER.writeToParcel(monthListModel.getCurrency(), parcel, flags);
    // Nested models are written last, and a chain of nested models leads to a write that recurses
    // just as deep.
    MONTH_LIST_MODEL_PARCELABLE_ADAPTER.writeToParcel(monthListModel.getPending(), parcel, flags);
    MONTH_LIST_MODEL_PARCELABLE_ADAPTER.writeToParcel(monthListModel.getApproved(), parcel, flags);
    MONTH_LIST_MODEL_PARCELABLE_ADAPTER.writeToParcel(monthListModel.getUnapproved(), parcel, flags);
  }
}
