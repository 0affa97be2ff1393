/*
 * Parcels an InvoiceModel's nine values: corporate id, id, year, month, billing amounts, count,
 * paid_at, due_date and the current flag. It writes them in that order and reads them back in the
 * same order into a new model through its setters.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelInvoiceModel {

  static final TypeAdapter<Prices> PRICES_PARCELABLE_ADAPTER =
      new ParcelableAdapter<Prices>(null);

  static final Parcelable.Creator<InvoiceModel> CREATOR =
      new Parcelable.Creator<InvoiceModel>() {
        @Override
        public InvoiceModel createFromParcel(Parcel source) {
          String corporate_id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String _id_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          // year is a String while month is a nullable Integer, so each goes through a different
          // adapter. Keep each field's adapter the same in both methods, or every later value
          // misaligns.
          String year_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          Integer month_ = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
          // billing_amounts is a nested Prices object read through its Parcelable adapter, between
          // the month and count reads.
          Prices billing_amounts_ = PRICES_PARCELABLE_ADAPTER.readFromParcel(source);
          Integer count_ = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
          String paid_at_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          String due_date_ = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
          // current is the last value. The writer stores 1 for true and 0 for false, and only 1
          // reads back as true.
          boolean current_ = source.readInt() == 1;
          InvoiceModel result = new InvoiceModel();
          result.setCorporate_id(corporate_id_);
          result.setId(_id_);
          result.setYear(year_);
          result.setMonth(month_);
          result.setBilling_amounts(billing_amounts_);
          result.setCount(count_);
          result.setPaid_at(paid_at_);
          result.setDue_date(due_date_);
          result.setCurrent(current_);
          return result;
        }

        @Override
        public InvoiceModel[] newArray(int size) {
          return new InvoiceModel[size];
        }
      };

  private PaperParcelInvoiceModel() {
    // Prevent instantiation
  }

  static void writeToParcel(InvoiceModel value, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getCorporate_id(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getId(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getYear(), dest, flags);
    // Both nullable Integers, month and count, go through writeNullable, so a null month survives
    // the round trip.
    Utils.writeNullable(value.getMonth(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    PRICES_PARCELABLE_ADAPTER.writeToParcel(value.getBilling_amounts(), dest, flags);
    Utils.writeNullable(value.getCount(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getPaid_at(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getDue_date(), dest, flags);
    dest.writeInt(!value.getCurrent() ? 0 : 1);
  }
}
