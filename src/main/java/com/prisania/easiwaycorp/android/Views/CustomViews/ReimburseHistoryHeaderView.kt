/*
 * Builds a header from the inflated month-info layout, with a ReimburseAllHistoryView nested
 * inside its headerView container, then fills both from one user's totals. The constructor builds
 * the whole view tree once. bindTotals only writes text into that tree, so it can be called again
 * to rebind.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.Prices
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R

/**
 * Header of one user's reimbursement history for a month: the user and the month's totals.
 */
class ReimburseHistoryHeaderView: LinearLayout, CommonUtils {
    private val headerView: LinearLayout
    private val totalsView: ReimburseAllHistoryView

    constructor(c: Context): super(c) {
        val li = c.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.headerView = li.inflate(R.layout.header_reimburse_history_detail_month_info, this, false) as LinearLayout
        this.totalsView = ReimburseAllHistoryView(c)
        // Replaces the background of the summary's dim layout with round_background.
        // ReimburseAllHistoryView must contain a LinearLayout with id dim, or this lookup finds
        // nothing.
        this.totalsView.findViewById<LinearLayout>(R.id.dim).background = c.resources.getDrawable(R.drawable.round_background)
        this.headerView.findViewById<RelativeLayout>(R.id.headerView).addView(this.totalsView)
        addView(this.headerView)
    }

    fun bindTotals(user: UserModel, total: Prices, count: Int) {
        this.headerView.findViewById<TextView>(R.id.headerYearTV).text = user.name
        // headerYearTV receives the user's name here. The summary label is the email, or the login
        // when email is null, and only the CNY and HKD amounts of total are shown.
        this.totalsView.bindSummary(user.email ?: user.login, count, total.CNY, total.HKD)
    }
}
