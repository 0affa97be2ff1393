/*
 * Writes a CouponModel as its number string followed by a nested Discount, and reads them back in
 * that order into a new instance through setters. The Discount's own layout belongs to its
 * Parcelable implementation, reached through the shared adapter below.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelCouponModel {
    /**
     * A single adapter handles the discount field in both directions, so the reader decodes
     * exactly what the writer produced.
     */
    static final TypeAdapter<Discount> DISCOUNT_PARCELABLE_ADAPTER
            = new ParcelableAdapter<>(null);

    static final Parcelable.Creator<CouponModel> CREATOR
            = new Parcelable.Creator<CouponModel>() {
        @Override
        public CouponModel createFromParcel(Parcel source) {
            String number = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            Discount discount = DISCOUNT_PARCELABLE_ADAPTER.readFromParcel(source);

            CouponModel _result = new CouponModel();
            _result.setNumber(number);
            _result.setDiscount(discount);

    return _result;}

        @Override
        public CouponModel[] newArray(int size) {
            return new CouponModel[size];
        }
    };

    private PaperParcelCouponModel() {
    }

    static void writeToParcel(CouponModel target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getNumber(), dest, flags);
        DISCOUNT_PARCELABLE_ADAPTER.writeToParcel(target.getDiscount(), dest, flags);}
}
