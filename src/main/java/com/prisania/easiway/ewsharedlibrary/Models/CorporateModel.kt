/*
 * Parcelable corporate account holding an id, a code, the invoice currency, allowed domains and
 * flags for account, reimbursement and forced credit card use. Unlike the other optional fields,
 * name and invoice_currency default to empty strings rather than null. Parceling goes through the
 * generated PaperParcel class.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class CorporateModel : Parcelable {
    var id: Int? = null
    var name: String = ""
    var code: String? = null
    var invoice_currency: String = ""
    var allowed_domains: Array<String>? = null
    var account_enabled: Boolean = false
    var reimburse_enabled: Boolean = false
    var LocationInfo: LocationInfoModel? = null
    var force_credit_card: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCorporateModel.writeToParcel(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCorporateModel.CREATOR
    }
}
