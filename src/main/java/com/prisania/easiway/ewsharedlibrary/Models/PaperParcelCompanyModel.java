/*
 * Moves a CompanyModel through a Parcel in this order: login, name and phone strings, an optional
 * string array of phones, a homepage string, a driving-record logging flag, two int codes for fare
 * estimation and map type, and two more flags. createFromParcel reads each slot in the order
 * writeToParcel wrote it and fills a no-argument instance through setters. Booleans are stored as
 * ints and primitive ints are written directly, so those slots carry no null marker.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelCompanyModel {
    /**
     * Array adapter that writes each element with STRING_ADAPTER. It is wrapped in readNullable
     * and writeNullable below, so a null phones array round-trips.
     */
    static final TypeAdapter<String[]> STRING_ARRAY_ADAPTER
            = new ArrayAdapter<>(String.class, StaticAdapters.STRING_ADAPTER);

    static final Parcelable.Creator<CompanyModel> CREATOR
            = new Parcelable.Creator<CompanyModel>() {
        @Override
        public CompanyModel createFromParcel(Parcel source) {
            String login = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String phone = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String[] phones = Utils.readNullable(source, STRING_ARRAY_ADAPTER);
            String homepage = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            // Flags are read as int == 1, and the writer emits 1 or 0. For example, a true
            // log_driving_record is written as 1 and reads back true.
            boolean log_driving_record = source.readInt() == 1;
            int fare_estimation_type = source.readInt();
            int map_type = source.readInt();
            boolean prisania = source.readInt() == 1;
            boolean hourly_avail = source.readInt() == 1;

            CompanyModel _result = new CompanyModel();
            _result.setLogin(login);
            _result.setName(name);
            _result.setPhone(phone);
            _result.setPhones(phones);
            _result.setHomepage(homepage);
            _result.setLog_driving_record(log_driving_record);
            _result.setFare_estimation_type(fare_estimation_type);
            _result.setMap_type(map_type);
            _result.setPrisania(prisania);
    _result.setHourly_avail(hourly_avail);
return _result;}

        @Override
        public CompanyModel[] newArray(int size) {
            return new CompanyModel[size];
        }
    };

    private PaperParcelCompanyModel() {
    }

    static void writeToParcel(CompanyModel target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getLogin(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getPhone(), dest, flags);
        Utils.writeNullable(target.getPhones(), dest, flags, STRING_ARRAY_ADAPTER);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getHomepage(), dest, flags);
        dest.writeInt(target.getLog_driving_record() ? 1 : 0);
        // fare_estimation_type and map_type go out as bare ints. Their meaning is left to
        // CompanyModel.
        dest.writeInt(target.getFare_estimation_type());
        dest.writeInt(target.getMap_type());
        dest.writeInt(target.getPrisania() ? 1 : 0);
        dest.writeInt(target.getHourly_avail() ? 1 : 0);}
}
