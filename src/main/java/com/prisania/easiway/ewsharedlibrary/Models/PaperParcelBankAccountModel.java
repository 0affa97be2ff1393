/*
 * Serializes a BankAccountModel as five strings (bank, name, account_no, swift_code, address) and
 * restores them in the same order onto a new instance through setters. All five share one type, so
 * swapping two lines in only one of the methods would not fail. It would silently put one field's
 * text into another.
 */
package com.prisania.easiway.ewsharedlibrary.Models;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelBankAccountModel {

    static final Parcelable.Creator<BankAccountModel> CREATOR
            = new Parcelable.Creator<BankAccountModel>() {
        @Override
        public BankAccountModel createFromParcel(Parcel source) {
            String bank = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String name = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String account_no = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String swift_code = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String address = StaticAdapters.STRING_ADAPTER.readFromParcel(source);

            BankAccountModel _result = new BankAccountModel();
            _result.setBank(bank);
            _result.setName(name);
            _result.setAccount_no(account_no);
            _result.setSwift_code(swift_code);
            _result.setAddress(address);

    return _result;}

        @Override
        public BankAccountModel[] newArray(int size) {
            return new BankAccountModel[size];
        }
    };

    private PaperParcelBankAccountModel() {
    }

    /**
     * Mirrors createFromParcel: these five writes must stay in the order the reads expect. Each
     * one goes through STRING_ADAPTER, as on the read side.
     */
    static void writeToParcel(BankAccountModel target, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getBank(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getAccount_no(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getSwift_code(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(target.getAddress(), dest, flags);}
}
