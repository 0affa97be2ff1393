/*
 * Converts ErrorResponseModel to and from a Parcel as three strings: error, error description and
 * message. CREATOR reads them in that order, creates the object with its no-argument constructor
 * and assigns each value through a setter.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

@SuppressWarnings({
    "unused"
})
final class PaperParcelErrorResponseModel {
  private PaperParcelErrorResponseModel() {
    // This class is not publicly instantiable.
  }

  static final Parcelable.Creator<ErrorResponseModel> CREATOR = new Parcelable.Creator<ErrorResponseModel>() {
    @Override
    public ErrorResponseModel createFromParcel(Parcel parcel) {
      String _error;
      // All three values are strings, so swapping two reads or writes would still run without
      // error but put text in the wrong field. Keep this order identical to writeToParcel.
      _error = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String _error_description;
      _error_description = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      String _message;
      _message = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
      ErrorResponseModel _errorResponseModel = new ErrorResponseModel();
      _errorResponseModel.setError(_error);
      _errorResponseModel.setError_description(_error_description);
      _errorResponseModel.setMessage(_message);
      return _errorResponseModel;
    }

    @Override
    public ErrorResponseModel[] newArray(int size) {
      return new ErrorResponseModel[size];
    }
  };

  static void writeToParcel(ErrorResponseModel value, Parcel parcel, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getError(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getError_description(), parcel, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getMessage(), parcel, flags);
  }
}
