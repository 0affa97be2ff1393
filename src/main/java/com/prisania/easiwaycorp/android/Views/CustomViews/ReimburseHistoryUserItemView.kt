/*
 * Wraps one ReimburseAllHistoryView in a vertical row and fills it from a ReimburseUserModel on
 * every bind, keeping the bound user in mItem.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.widget.LinearLayout
import com.prisania.easiway.ewsharedlibrary.Models.ReimburseUserModel
import com.prisania.easiwaycorp.android.Views.items.BaseItemView

/**
 * A user row of one month's reimbursement history: name (login), trip count and totals.
 */
class ReimburseHistoryUserItemView(context: Context): BaseItemView<ReimburseUserModel>(context) {
    private val summaryView = ReimburseAllHistoryView(context)

    init {
        orientation = LinearLayout.VERTICAL
        addView(summaryView)
    }

    fun bindUser(user: ReimburseUserModel?, position: Int, count: Int) {
        // A null user leaves the row as the last bind set it.
        if (user == null) return
        mItem = user
        // A blank login gives the name alone, which may be null. Login "x1" with a null name gives
        // " (x1)", and with name "Lee" gives "Lee (x1)".
        val label = if (user.login.isNullOrBlank()) user.name else "${user.name ?: ""} (${user.login})"
        summaryView.bindSummary(label, user.count, user.CNY, user.HKD)
    }
}
