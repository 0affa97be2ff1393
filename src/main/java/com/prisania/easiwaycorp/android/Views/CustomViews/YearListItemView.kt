/*
 * Shows one year of reimbursement history: a year label above a row for each month, each row a
 * ReimburseAllHistoryView built with this view's type. Tapping a month starts one of two
 * activities, chosen by type, and passes it the month, the year and the type. A null year leaves
 * whatever was bound before.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.Models.MonthListModel
import com.prisania.easiway.ewsharedlibrary.Models.YearListModel
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.BaseActivity
import com.prisania.easiwaycorp.android.Views.HistoryDetailActivity
import com.prisania.easiwaycorp.android.Views.ReimburseHistoryUsersActivity
import com.prisania.easiwaycorp.android.Views.items.BaseItemView
import kotlinx.android.synthetic.main.year_list_item_layout.view.*

class YearListItemView(context: Context, private val type: Int): BaseItemView<YearListModel>(context), CommonUtils {
    init {
        mInflater.inflate(R.layout.year_list_item_layout, this)
    }

    @SuppressLint("SetTextI18n")
    fun bindYear(year: YearListModel?, interval: Int, total: Int) {
        if(year != null) {
            yearText.text = year.year.toString()
            // Old month rows are cleared first, so binding the same view again does not stack
            // rows.
            itemList.removeAllViews()
            year.data?.let { months ->
                for (month in months) {
                    val item = ReimburseAllHistoryView(mContext)
                    item.bindMonth(month, type)
                    item.setOnClickListener {
                        // A month with no year number does nothing when tapped.
                        year.year?.let { it1 ->
                            openMonthDetail(month, it1)
                        }
                    }
                    itemList.addView(item)
                }
            }
        }
    }

    private fun openMonthDetail(month: MonthListModel?, year: Int) {
        // type 7 opens the per-user reimbursement history
        val intent = Intent(mContext, if (type == 7) ReimburseHistoryUsersActivity::class.java else HistoryDetailActivity::class.java)
        // The month must be Parcelable to go into the Intent; a null month makes this cast throw.
        val monthInfo = month as Parcelable
        intent.putExtra("historyMonthInfo", monthInfo)
        intent.putExtra("year", year)
        // The opened activity receives the same type this view was built with.
        intent.putExtra(AppConstants.fromTypeKey, type)
        // The slide transition runs after startActivity, and the cast throws unless mContext is a
        // BaseActivity.
        mContext.startActivity(intent)
        (mContext as BaseActivity).applyRightTransition()
    }
}
