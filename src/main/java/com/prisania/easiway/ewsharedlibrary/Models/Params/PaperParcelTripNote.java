package com.prisania.easiway.ewsharedlibrary.Models.Params;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.a_2;
import f.a.f_2;
import f.a.g_2;

@SuppressWarnings({
    "unused"
})
final class PaperParcelTripNote {
  private PaperParcelTripNote() {
    // This class is not publicly instantiable.
  }

  static final f.a_2<Integer[]> INTEGER_ARRAY_ADAPTER = new a_2<>(Integer.class, g_2.a(f_2.a));

  // Reads the note, then the customer request array, in the same order writeToParcel uses. Both
  // sides read and write the array through INTEGER_ARRAY_ADAPTER.
  static final Parcelable.Creator<TripNote> CREATOR = new Parcelable.Creator<TripNote>() {
    @Override
    public TripNote createFromParcel(Parcel parcel) {
      String _note;
      _note = f_2.x.a(parcel);
      Integer[] _customer_requests;
      _customer_requests = g_2.a(parcel, INTEGER_ARRAY_ADAPTER);
      TripNote _tripNote = new TripNote(_note, _customer_requests);
      return _tripNote;
    }

    @Override
    public TripNote[] newArray(int size) {
      return new TripNote[size];
    }
  };

  // Keep this order in step with createFromParcel.
  static void writeToParcel(TripNote value, Parcel parcel, int flags) {
    f_2.x.a(value.getNote(), parcel, flags);
    g_2.a(value.getCustomer_requests(), parcel, flags, INTEGER_ARRAY_ADAPTER);
  }
}
