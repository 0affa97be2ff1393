package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.MonthListModel
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R

/**
 * Builds a year header with one month row beneath it. The constructor inflates the header but does
 * not add it. bindMonthInfo fills the year, nests a ReimburseAllHistoryView for the month, and
 * only then adds the header to this view.
 */
class ReimburseMonthView: LinearLayout, CommonUtils {
    private val context:Context
    private val monthView:LinearLayout

    constructor(c: Context):super(c){
        this.context = c

        val li = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.monthView = li.inflate(R.layout.header_reimburse_history_detail_month_info, this, false) as LinearLayout
    }

    /**
     * Bind the month header
     * @param year Set the year for the header
     * @param monthInfo Set the monthInfo for the header
     */
    fun bindMonthInfo(year:String, monthInfo:MonthListModel, index:Int){

        this.monthView.findViewById<TextView>(R.id.headerYearTV).text = year

        val reimburseMTV = ReimburseAllHistoryView(this.context)
        reimburseMTV.bindMonth(monthInfo, index)

        reimburseMTV.findViewById<LinearLayout>(R.id.dim).background = this.context.resources.getDrawable(R.drawable.round_background)

        this.monthView.findViewById<RelativeLayout>(R.id.headerView).addView(reimburseMTV)

        // The header is added here rather than in the constructor, so bindMonthInfo must run only
        // once per instance. A second call adds a view that already has a parent, which Android
        // rejects with an IllegalStateException.
        addView(this.monthView)
    }
}
