/*
 * Serializes a CorporateModel in a fixed slot order: name, invoice currency, three booleans as 1/0
 * ints, an optional Integer id, a code string, an optional array of allowed domains and a nested
 * LocationInfoModel. createFromParcel reads the same slots in the same order and assigns each
 * through a setter on a new instance. Several neighbouring slots share a type (two strings, three
 * flags), so reordering one side alone would swap values without raising any error.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ArrayAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelCorporateModel {
    /**
     * Writes each element with STRING_ADAPTER. The nullable wrapper around it lets a null
     * allowed_domains survive the round trip.
     */
    static final TypeAdapter<String[]> STRING_ARRAY_ADAPTER
            = new ArrayAdapter<>(String.class, StaticAdapters.STRING_ADAPTER);

    /**
     * Passes locationInfo to its own Parcelable implementation. It is the last slot in the stream.
     */
    static final TypeAdapter<LocationInfoModel> LOCATION_INFO_MODEL_PARCELABLE_ADAPTER
            = new ParcelableAdapter<>(null);

    static final Parcelable.Creator<CorporateModel> CREATOR
            = new Parcelable.Creator<CorporateModel>() {
        @Override
        public CorporateModel createFromParcel(Parcel source) {
            String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String invoice_currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            // The three flags are read in the order force_credit_card, reimburse_enabled,
            // account_enabled. Only a stored 1 decodes as true.
            boolean force_credit_card = source.readInt() == 1;
            boolean reimburse_enabled = source.readInt() == 1;
            boolean account_enabled = source.readInt() == 1;
            // id is a boxed Integer, so it uses the nullable helper instead of readInt, matching
            // writeNullable in writeToParcel.
            Integer id = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
            String code = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String[] allowed_domains = Utils.readNullable(source, STRING_ARRAY_ADAPTER);
            LocationInfoModel locationInfo = LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.readFromParcel(source);

            CorporateModel _result = new CorporateModel();
            _result.setName(name);
            _result.setInvoice_currency(invoice_currency);
            _result.setForce_credit_card(force_credit_card);
            _result.setReimburse_enabled(reimburse_enabled);
            _result.setAccount_enabled(account_enabled);
            _result.setId(id);
            _result.setCode(code);
            _result.setAllowed_domains(allowed_domains);
            _result.setLocationInfo(locationInfo);

    return _result;}

        @Override
        public CorporateModel[] newArray(int size) {
            return new CorporateModel[size];
        }
    };

    private PaperParcelCorporateModel() {
    }

    static void writeToParcel(CorporateModel target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getInvoice_currency(), dest, flags);
        dest.writeInt(target.getForce_credit_card() ? 1 : 0);
        dest.writeInt(target.getReimburse_enabled() ? 1 : 0);
        dest.writeInt(target.getAccount_enabled() ? 1 : 0);
        Utils.writeNullable(target.getId(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getCode(), dest, flags);
        Utils.writeNullable(target.getAllowed_domains(), dest, flags, STRING_ARRAY_ADAPTER);
        LOCATION_INFO_MODEL_PARCELABLE_ADAPTER.writeToParcel(target.getLocationInfo(), dest, flags);}
}
