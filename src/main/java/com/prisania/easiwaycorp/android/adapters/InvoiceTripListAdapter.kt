/*
 * Lists an invoice's trips as rows of day, time, customer, currency and amount, colored by trip
 * status. getView reuses a recycled TripItemView or creates one, then bind rewrites every field of
 * the row from the item at that position. As a result a reused row keeps nothing from its earlier
 * item, except when the item is null. Text and color are set in the same bind, so they always
 * belong to the same trip.
 */
package com.prisania.easiwaycorp.android.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_STATUS
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.adapters.ItemListAdapter
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.items.BaseItemView

class InvoiceTripListAdapter : ItemListAdapter<TripModel>  {

    constructor(c: Context): super(c) {
    }

    /**
     * A recycled view that is not a TripItemView makes the cast throw.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        if (convertView == null) {
            convertView = TripItemView(context)
        } else {
            convertView = convertView as TripItemView
        }

        convertView.bind(getItem(position),position, getCount())
        return convertView
    }

    inner class TripItemView : BaseItemView<TripModel>, CommonUtils {

        constructor(c: Context) : super(c)  {
            // Inflating with this as root attaches the children directly, so findViewById on the
            // row reaches the text views.
            mInflater.inflate(R.layout.invoice_receipt_detail_item_view, this)
        }

        fun bind(item: TripModel?, position: Int, listSize: Int) {
            // A null item leaves the row showing whatever an earlier bind set.
            if (item == null) return
            val dayTv = findViewById<TextView>(R.id.dayTv) as TextView
            // Day of month in two digits, so the 5th shows "05".
            dayTv.text = DateUtils.reformatDate(item.booked_at,"dd")
            val timeTv = findViewById<TextView>(R.id.timeTv) as TextView
            // reformatDate turns an unreadable date into an empty string, so a bad booked_at
            // leaves both day and time blank.
            timeTv.text = DateUtils.reformatDate(item.booked_at, DateUtils.DateFormats.time24)
            val nameTv = findViewById<TextView>(R.id.nameTv) as TextView
            nameTv.text = item.customer_name
            val currencyTv = findViewById<TextView>(R.id.currencyTv) as TextView
            currencyTv.text = formatCurrency(mContext, item.pay_currency)
            val amountTv = findViewById<TextView>(R.id.amountTv) as TextView
            // A missing pay amount shows "0".
            amountTv.text = item.pay_amount?.let{formatNumber(it.toDouble())} ?: "0"

            // Colors are set on every bind so a recycled row never keeps the previous trip's
            // status color.
            setViewColorsWithStatus(item.status)
        }

        private fun setViewColorsWithStatus(status: Int) {
            // These are the same five views bind fills, so every text on the row is recolored.
            val textViews = arrayListOf(findViewById<TextView>(R.id.dayTv),findViewById<TextView>(R.id.timeTv),
                                        findViewById<TextView>(R.id.nameTv),findViewById<TextView>(R.id.currencyTv),
                                        findViewById<TextView>(R.id.amountTv))

            // Statuses in the canceled range are coral; all others are black.
            val color = resources.getColor(if (TRIP_STATUS.RANGE_CANCELED.contains(status)) R.color.coral else R.color.black)

            // All five get one color, so the whole row reads as a single status.
            for (tv in textViews) {
                tv.setTextColor(color)
            }
        }
    }
}
