/*
 * Flattens an AccountingModel into an Android Parcel and rebuilds it, one field at a time in a
 * fixed order: category, amount, currency, name, odometer, type, additional_type, created_at,
 * approval_status, description, approval_note. writeToParcel and CREATOR.createFromParcel must
 * list the same fields in the same sequence, because a Parcel carries no field names and each read
 * takes whatever the matching write produced. The rebuilt object comes from the seven-argument
 * constructor, and the four remaining fields are applied through setters afterwards.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

import java.util.Date;

final class PaperParcelAccountingModel {
    /**
     * Carries Date values through Java serialization. The write and the read of created_at both
     * use this adapter, so the two sides agree on the encoding.
     */
    static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER
            = new SerializableAdapter<>();

    static final Parcelable.Creator<AccountingModel> CREATOR
            = new Parcelable.Creator<AccountingModel>() {
        @Override
        public AccountingModel createFromParcel(Parcel source) {
            String category = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            double amount = source.readDouble();
            String currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            int odometer = source.readInt();
            // type is a nullable Integer, so it goes through readNullable rather than readInt.
            // additional_type, just below, is a primitive int and is read directly.
            Integer type = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
            int additional_type = source.readInt();
            Date created_at = Utils.readNullable(source, DATE_SERIALIZABLE_ADAPTER);
            Integer approval_status = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
            String description = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String approval_note = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

            AccountingModel _result = new AccountingModel(category, amount, currency, name, odometer, type, additional_type);
            // These four fields are not constructor parameters, so they are copied in after
            // construction, still in the order they were read.
            _result.setCreated_at(created_at);
            _result.setApproval_status(approval_status);
            _result.setDescription(description);
            _result.setApproval_note(approval_note);

            return _result;
        }

        @Override
        public AccountingModel[] newArray(int size) {
            return new AccountingModel[size];
        }
    };

    private PaperParcelAccountingModel() {
    }

    static void writeToParcel(AccountingModel target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getCategory(), dest, flags);
        dest.writeDouble(target.getAmount());
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getCurrency(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName(), dest, flags);
        dest.writeInt(target.getOdometer());
        Utils.writeNullable(target.getType(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
        dest.writeInt(target.getAdditional_type());
        Utils.writeNullable(target.getCreated_at(), dest, flags, DATE_SERIALIZABLE_ADAPTER);
        Utils.writeNullable(target.getApproval_status(), dest, flags, StaticAdapters.INTEGER_ADAPTER);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getDescription(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getApproval_note(), dest, flags);
    }
}
