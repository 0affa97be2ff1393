package com.prisania.easiway.ewsharedlibrary.Models.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import f.a.f_2;

@SuppressWarnings({
    "unused"
})
final class PaperParcelErrorResponseModel {
  private PaperParcelErrorResponseModel() {
    // This class is not publicly instantiable.
  }

  // Error, description and message are all strings. Changing their order on one side only would
  // move text between fields without raising any error.
  static final Parcelable.Creator<ErrorResponseModel> CREATOR = new Parcelable.Creator<ErrorResponseModel>() {
    @Override
    public ErrorResponseModel createFromParcel(Parcel parcel) {
      String _error;
      _error = f_2.x.a(parcel);
      String _error_description;
      _error_description = f_2.x.a(parcel);
      String _message;
      _message = f_2.x.a(parcel);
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

  // Writes the same three fields in the same order as createFromParcel.
  static void writeToParcel(ErrorResponseModel value, Parcel parcel, int flags) {
    f_2.x.a(value.getError(), parcel, flags);
    f_2.x.a(value.getError_description(), parcel, flags);
    f_2.x.a(value.getMessage(), parcel, flags);
  }
}
