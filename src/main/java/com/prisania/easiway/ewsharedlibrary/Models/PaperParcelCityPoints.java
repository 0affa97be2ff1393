/*
 * Writes a CityPoints as two nested CityLatLng values, se then nw, and reads them back in that
 * order into a new instance. Both corners share one adapter, so position is the only thing that
 * tells them apart in the stream.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelCityPoints {
    /**
     * One adapter serves both corners and both directions. Each CityLatLng is encoded by its own
     * Parcelable implementation.
     */
    static final TypeAdapter<CityLatLng> CITY_LAT_LNG_PARCELABLE_ADAPTER
            = new ParcelableAdapter<>(null);

    static final Parcelable.Creator<CityPoints> CREATOR
            = new Parcelable.Creator<CityPoints>() {
        @Override
        public CityPoints createFromParcel(Parcel source) {
            CityLatLng se = CITY_LAT_LNG_PARCELABLE_ADAPTER.readFromParcel(source);
            CityLatLng nw = CITY_LAT_LNG_PARCELABLE_ADAPTER.readFromParcel(source);

            CityPoints _result = new CityPoints();
            _result.setSe(se);
            _result.setNw(nw);

    return _result;}

        @Override
        public CityPoints[] newArray(int size) {
            return new CityPoints[size];
        }
    };

    private PaperParcelCityPoints() {
    }

    static void writeToParcel(CityPoints target, Parcel dest, int flags) {
        CITY_LAT_LNG_PARCELABLE_ADAPTER.writeToParcel(target.getSe(), dest, flags);
        CITY_LAT_LNG_PARCELABLE_ADAPTER.writeToParcel(target.getNw(), dest, flags);}
}
