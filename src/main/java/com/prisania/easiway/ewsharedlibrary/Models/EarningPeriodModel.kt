/*
 * Holds one earning period: its dates, earning and currency, an accounting summary, and arrays of
 * accountings, expenses and trips. It is parcelled through PaperParcel and uses
 * CurrencyFormatter's fareText to turn amounts into display text.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.constants.CurrencyFormatter
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import paperparcel.PaperParcel
import java.util.Date

@PaperParcel
class EarningPeriodModel() : Parcelable, CurrencyFormatter {

    var id: String? = null

    var earning: Double? = null
    var start_date: Date? = null
    var end_date: Date? = null
    var currency: String? = null

    var summary: AccountingSummaryModel? = null
    var Accountings: Array<AccountingModel>? = null
    var expenses: Array<AccountingModel>? = null
    var trips: Array<TripModel>? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelEarningPeriodModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField
        val CREATOR = PaperParcelEarningPeriodModel.CREATOR
    }

    /* string helper to print earnings */
    fun periodText() : String {
        // A missing date becomes an empty string, so a period with no dates still prints as " - ".
        val strStart = start_date?.let { DateUtils.formatDate(it, DateUtils.DateFormats.getShortDate()) } ?:""
        val strEnd = end_date?.let { DateUtils.formatDate(it, DateUtils.DateFormats.getShortDate()) } ?:""


        return "$strStart - $strEnd"
    }

    fun periodAmountText() : String {

        // A null earning prints as 0.0, and a null currency is passed on as an empty string.
        return fareText(earning ?: 0.0, currency.orEmpty())
    }

    fun summaryReceived() : String {
        val currency = summary?.currency ?: ""
        // Formats summary.payable with the summary's currency, or returns an empty string when the
        // summary or that amount is null.
        summary?.payable?.let {
            return fareText(it, currency)
        }?: return ""
    }

    fun summaryEarning() : String {
        val currency = summary?.currency ?:""
        summary?.receivable?.let {
            return fareText(it, currency)
        } ?: return ""
    }

}
