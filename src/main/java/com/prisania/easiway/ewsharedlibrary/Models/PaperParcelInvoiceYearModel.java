/*
 * Parcels an InvoiceYearModel as a nullable Integer year followed by a nullable array of
 * InvoiceModel. Each item in the array is handled by the Parcelable adapter declared above the
 * array adapter.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelInvoiceYearModel {

  static final TypeAdapter<InvoiceModel> INVOICE_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<InvoiceModel>(null);
  /**
   * This depends on INVOICE_MODEL_PARCELABLE_ADAPTER being initialised first, since static fields
   * run in declaration order.
   */
  static final TypeAdapter<InvoiceModel[]> INVOICE_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<InvoiceModel>(InvoiceModel.class, INVOICE_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<InvoiceYearModel> CREATOR =
      new Parcelable.Creator<InvoiceYearModel>() {
        @Override
        public InvoiceYearModel createFromParcel(Parcel source) {
          Integer year_ = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
          // A null data array is restored as null rather than as an empty array, because
          // writeNullable and readNullable pair up around it.
          InvoiceModel[] data_ = Utils.readNullable(source, INVOICE_MODEL_ARRAY_ADAPTER);
          InvoiceYearModel result = new InvoiceYearModel();
          result.setYear(year_);
          result.setData(data_);
          return result;
        }

        @Override
        public InvoiceYearModel[] newArray(int size) {
          return new InvoiceYearModel[size];
        }
      };

  private PaperParcelInvoiceYearModel() {
    // Prevent instantiation
  }

  static void writeToParcel(InvoiceYearModel value, Parcel dest, int flags) {
    Utils.writeNullable(value.getYear(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
    Utils.writeNullable(value.getData(), dest, flags, INVOICE_MODEL_ARRAY_ADAPTER);
  }
}
