/*
 * Stores a CityLatLng as two raw doubles, lat then lng, and restores them in that order onto a new
 * instance. Both values are primitives, so no null handling applies. Swapping the two reads would
 * transpose the coordinate without any error.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelCityLatLng {

    static final Parcelable.Creator<CityLatLng> CREATOR
            = new Parcelable.Creator<CityLatLng>() {
        @Override
        public CityLatLng createFromParcel(Parcel source) {
            double _lat = source.readDouble();
            double _lng = source.readDouble();

            CityLatLng _result = new CityLatLng();
            _result.setLat(_lat);
            _result.setLng(_lng);

    return _result;}

        @Override
        public CityLatLng[] newArray(int size) {
            return new CityLatLng[size];
        }
    };

    private PaperParcelCityLatLng() {
    }

    static void writeToParcel(CityLatLng target, Parcel dest, int flags) {
        dest.writeDouble(target.getLat());
        dest.writeDouble(target.getLng());}
}
