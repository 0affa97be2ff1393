/*
 * Serializes a CityItem: first its boundary as a nested CityPoints, then seven strings (name_en,
 * four further name variants, baidu_city and google_city). On reading, the seven strings go to the
 * constructor. The boundary is read first but applied by setter afterwards, because the
 * constructor takes no boundary. Reads and writes must stay in the same order, since a Parcel is
 * consumed sequentially.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelCityItem {
    /**
     * Adapter for the nested CityPoints, used for the boundary on both sides.
     */
    static final TypeAdapter<CityPoints> CITY_POINTS_PARCELABLE_ADAPTER
            = new ParcelableAdapter<>(null);

    static final Parcelable.Creator<CityItem> CREATOR
            = new Parcelable.Creator<CityItem>() {
        @Override
        public CityItem createFromParcel(Parcel source) {
            // boundary must be read before the names because writeToParcel puts it first. It is
            // held in a local until the object exists.
            CityPoints boundary = CITY_POINTS_PARCELABLE_ADAPTER.readFromParcel(source);
            String name_en = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name_zh_hans = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name_zh_hant = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name_ko = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name_ja = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String baidu_city = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String google_city = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

            CityItem _result = new CityItem(name_en, name_zh_hans, name_zh_hant, name_ko, name_ja, baidu_city, google_city);
            _result.setBoundary(boundary);

    return _result;}

        @Override
        public CityItem[] newArray(int size) {
            return new CityItem[size];
        }
    };

    private PaperParcelCityItem() {
    }

    static void writeToParcel(CityItem target, Parcel dest, int flags) {
        // The boundary leads the stream, ahead of all seven strings; moving it on this side alone
        // would misalign every later read.
        CITY_POINTS_PARCELABLE_ADAPTER.writeToParcel(target.getBoundary(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_en(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_zh_hans(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_zh_hant(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_ko(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_ja(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getBaidu_city(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getGoogle_city(), dest, flags);}
}
