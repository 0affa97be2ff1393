/*
 * Flattens a CarTypeModel into a Parcel and rebuilds it. The stream holds an int type, names and
 * model descriptions in five language variants each, a deposit flag, four optional integer limits
 * and prices, a currency string and an image URL. Reads in createFromParcel match writeToParcel
 * one to one, and Parcel storage is positional, so the order of these eighteen fields is the real
 * format. Ten consecutive strings share a type, so a misplaced line would not raise an error but
 * would shift text between language slots. The result is built empty and filled with one setter
 * per field.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelCarTypeModel {

    static final Parcelable.Creator<CarTypeModel> CREATOR
            = new Parcelable.Creator<CarTypeModel>() {
        @Override
        public CarTypeModel createFromParcel(Parcel source) {
            // The local is _type while the setter is setType. This first slot is a plain int with
            // no null marker, matching the writeInt at the head of writeToParcel.
            int _type = source.readInt();
            String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name_ja = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name_ko = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name_zh_hans = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name_zh_hant = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String models = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String models_ja = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String models_ko = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String models_zh_hans = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String models_zh_hant = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            // deposit travels as an int: writeToParcel writes 1 for true and 0 for false, and here
            // only an exact 1 gives true.
            boolean deposit = source.readInt() == 1;
            // max_passengers, max_baggages, hourly_price and minimum_order_hours are boxed
            // Integers passed through the nullable helpers, so an absent value stays null.
            Integer max_passengers = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
            Integer max_baggages = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
            Integer hourly_price = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
            // price_currency sits between hourly_price and minimum_order_hours in the stream, not
            // at the end with the other strings.
            String price_currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            Integer minimum_order_hours = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
            String image_url = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

            CarTypeModel _result = new CarTypeModel();
            _result.setType(_type);
            _result.setName(name);
            _result.setName_ja(name_ja);
            _result.setName_ko(name_ko);
            _result.setName_zh_hans(name_zh_hans);
            _result.setName_zh_hant(name_zh_hant);
            _result.setModels(models);
            _result.setModels_ja(models_ja);
            _result.setModels_ko(models_ko);
            _result.setModels_zh_hans(models_zh_hans);
            _result.setModels_zh_hant(models_zh_hant);
            _result.setDeposit(deposit);
            _result.setMax_passengers(max_passengers);
            _result.setMax_baggages(max_baggages);
            _result.setHourly_price(hourly_price);
            _result.setPrice_currency(price_currency);
            _result.setMinimum_order_hours(minimum_order_hours);
    _result.setImage_url(image_url);
return _result;}

        @Override
        public CarTypeModel[] newArray(int size) {
            return new CarTypeModel[size];
        }
    };

    private PaperParcelCarTypeModel() {
    }

    /**
     * The write order defines the format that CREATOR reads back. Any new field must be inserted
     * at the same position in both methods.
     */
    static void writeToParcel(CarTypeModel target, Parcel dest, int flags) {
        dest.writeInt(target.getType());
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_ja(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_ko(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_zh_hans(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName_zh_hant(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getModels(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getModels_ja(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getModels_ko(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getModels_zh_hans(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getModels_zh_hant(), dest, flags);
        dest.writeInt(target.getDeposit() ? 1 : 0);
        Utils.writeNullable(target.getMax_passengers(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
        Utils.writeNullable(target.getMax_baggages(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
        Utils.writeNullable(target.getHourly_price(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getPrice_currency(), dest, flags);
        Utils.writeNullable(target.getMinimum_order_hours(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getImage_url(), dest, flags);}
}
