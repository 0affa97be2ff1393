/*
 * Parcels an InvoiceDetailModel as an invoice, a nullable trips array and a nullable Integer
 * count. It rebuilds the model by reading the three back in the same order.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelInvoiceDetailModel {

  static final TypeAdapter<InvoiceModel> INVOICE_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<InvoiceModel>(null);
  static final TypeAdapter<TripModel> TRIP_MODEL_PARCELABLE_ADAPTER =
      new ParcelableAdapter<TripModel>(null);
  /**
   * This is built from TRIP_MODEL_PARCELABLE_ADAPTER, which therefore has to be declared first
   * because static fields initialise top to bottom.
   */
  static final TypeAdapter<TripModel[]> TRIP_MODEL_ARRAY_ADAPTER =
      new ArrayAdapter<TripModel>(TripModel.class, TRIP_MODEL_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<InvoiceDetailModel> CREATOR =
      new Parcelable.Creator<InvoiceDetailModel>() {
        @Override
        public InvoiceDetailModel createFromParcel(Parcel source) {
          InvoiceModel invoice_ = INVOICE_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);
          TripModel[] trips_ = Utils.readNullable(source, TRIP_MODEL_ARRAY_ADAPTER);
          // count is a boxed Integer behind the nullable wrapper, so an absent count stays null
          // instead of defaulting to 0.
          Integer count_ = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
          InvoiceDetailModel result = new InvoiceDetailModel();
          result.setInvoice(invoice_);
          result.setTrips(trips_);
          result.setCount(count_);
          return result;
        }

        @Override
        public InvoiceDetailModel[] newArray(int size) {
          return new InvoiceDetailModel[size];
        }
      };

  private PaperParcelInvoiceDetailModel() {
    // Prevent instantiation
  }

  static void writeToParcel(InvoiceDetailModel value, Parcel dest, int flags) {
    INVOICE_MODEL_PARCELABLE_ADAPTER.writeToParcel(value.getInvoice(), dest, flags);
    // trips and count use writeNullable to pair with the readNullable calls in createFromParcel.
    // The invoice uses its adapter directly on both sides.
    Utils.writeNullable(value.getTrips(), dest, flags, TRIP_MODEL_ARRAY_ADAPTER);
    Utils.writeNullable(value.getCount(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
  }
}
