/*
 * Writes an AdditionalModel to a Parcel and reads it back in the order id, approval_status, type,
 * value, amount. The result is built with the no-argument constructor and filled through setters.
 * The read sequence in CREATOR must match writeToParcel exactly, because Parcel values are
 * positional.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelAdditionalModel {

    static final Parcelable.Creator<AdditionalModel> CREATOR
            = new Parcelable.Creator<AdditionalModel>() {
        @Override
        public AdditionalModel createFromParcel(Parcel source) {
            String id = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            Integer approval_status = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
        String type = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
        // value and amount are boxed Doubles read through the nullable helper, so a null written
        // on one side comes back as null on the other.
        Double value = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
        Double amount = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);

            AdditionalModel _result = new AdditionalModel();
            _result.setId(id);
            _result.setApproval_status(approval_status);
            _result.setType(type);
            _result.setValue(value);
            _result.setAmount(amount);

    return _result;}

        @Override
        public AdditionalModel[] newArray(int size) {
            return new AdditionalModel[size];
        }
    };

    private PaperParcelAdditionalModel() {
    }

    /**
     * The order here is the contract for createFromParcel above. Adding a field means putting it
     * at the same position in both methods.
     */
    static void writeToParcel(AdditionalModel target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getId(), dest, flags);
        Utils.writeNullable(target.getApproval_status(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getType(), dest, flags);
        Utils.writeNullable(target.getValue(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);
        Utils.writeNullable(target.getAmount(), dest, flags, StaticAdapters.DOUBLE_ADAPTER);}
}
