/*
 * Converts TripNote to and from a Parcel. writeToParcel writes the note text and then the customer
 * request array, and CREATOR reads both back in that order into the two-argument constructor.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripNote {
  private PaperParcelTripNote() {
    // This class is not publicly instantiable.
  }

  // Reads and writes an Integer array element by element, passing each element through the integer
  // adapter given by Utils.nullSafeClone.
  static final TypeAdapter<Integer[]> INTEGER_ARRAY_ADAPTER = new ArrayAdapter<>(Integer.class, Utils.nullSafeClone(StaticAdapters.INTEGER_ADAPTER));

  static final Parcelable.Creator<TripNote> CREATOR = new Parcelable.Creator<TripNote>() {
    @Override
    public TripNote createFromParcel(Parcel parcel) {
      String _note;
      _note = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      Integer[] _customer_requests;
      // The array goes through the nullable wrapper, while the note uses the plain string adapter.
      // writeToParcel pairs them the same way.
      _customer_requests = Utils.readNullable(parcel, INTEGER_ARRAY_ADAPTER);
      TripNote _tripNote = new TripNote(_note, _customer_requests);
      return _tripNote;
    }

    @Override
    public TripNote[] newArray(int size) {
      return new TripNote[size];
    }
  };

  static void writeToParcel(TripNote value, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getNote(), parcel, flags);
    Utils.writeNullable(value.getCustomer_requests(), parcel, flags, INTEGER_ARRAY_ADAPTER);
  }
}
