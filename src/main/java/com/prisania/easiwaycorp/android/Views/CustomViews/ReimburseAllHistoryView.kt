/*
 * Fills a single summary row layout with a label, a trip count and currency totals. bindMonth
 * turns a MonthListModel into those values and then calls bindSummary. Other callers can use
 * bindSummary directly.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.MonthListModel
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.items.BaseItemView

/**
 * One summary row: a label, a trip count and the CNY / HKD totals. Used for a month of the history
 * lists, and (through bindSummary) for a user row and the user totals header.
 */
class ReimburseAllHistoryView(context: Context): BaseItemView<MonthListModel>(context), CommonUtils {
    init {
        // attached, so the row's root (R.id.dim) is a child of this view
        mInflater.inflate(R.layout.reimburse_all_history_view, this)
    }

    /**
     * @param type 7 for reimbursement history, whose months count in cnt; other types count in count
     */
    fun bindMonth(month: MonthListModel, type: Int) {
        // Stored so BaseItemView keeps the month bound to this row.
        mItem = month
        // Each type prefers its own field and falls back to the other. With type 7, cnt null and
        // count 3, the result is 3; with both null, it is null.
        val count = if (type == 7) month.cnt ?: month.count else month.count ?: month.cnt
        bindSummary(getMonthName(month.month), count, month.CNY, month.HKD)
    }

    fun bindSummary(label: String?, count: Int?, cny: Double?, hkd: Double?) {
        findViewById<TextView>(R.id.historyMonthTV).text = label ?: AppConstants.emptyString
        // A null count shows as 0 trips.
        findViewById<TextView>(R.id.historyCountTV).text = resources.getString(R.string.trips_string, (count ?: 0).toString())

        // Only the currencies with an amount are listed; with none, 0 in CNY is shown.
        val amounts = arrayListOf<String>()
        // With cny 120.0 and hkd 0.0, only the CNY line is shown. When both are null or zero, the
        // fallback below shows a single 0 in CNY.
        if (cny != null && cny != 0.0) amounts.add(formatPrice(mContext, cny, AppConstants.cnyCurrencyCode))
        if (hkd != null && hkd != 0.0) amounts.add(formatPrice(mContext, hkd, AppConstants.hkdCurrencyCode))
        if (amounts.isEmpty()) amounts.add(formatPrice(mContext, 0.0, AppConstants.cnyCurrencyCode))
        // Each currency appears on its own line inside the one TextView.
        findViewById<TextView>(R.id.historyAmountTV).text = amounts.joinToString("\n")
    }
}
