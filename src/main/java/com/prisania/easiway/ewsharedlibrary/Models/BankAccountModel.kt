/*
 * Bank account details made Parcelable through the generated PaperParcelBankAccountModel. Every
 * field starts as an empty string, so none of them is ever null.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class BankAccountModel : Parcelable{
    companion object {
        @JvmField val CREATOR = PaperParcelBankAccountModel.CREATOR
    }

    var bank : String = ""
    var name : String = ""
    var account_no : String = ""
    var swift_code : String = ""
    var address : String = ""

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelBankAccountModel.writeToParcel(this, dest, flags)
}
