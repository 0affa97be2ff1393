/*
 * List adapter for trips that picks one of two inner row views. getView builds a compact pay-later
 * row when viewType is thirdOption and the stored authority is below EMPLOYEE; otherwise it builds
 * the general trip row. Both conditions are fixed when the adapter is created, so every row in one
 * adapter uses the same class. The general row rebuilds its itinerary list on each bind and picks
 * which status, fare and approval views to show from viewType. Its approve and unapprove buttons
 * report the bound trip to the optional TripClickListener.
 */
package com.prisania.easiwaycorp.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.AUTHORITY
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_STATUS
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.adapters.ItemListAdapter
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycommon.Utils.TripDescriptionFormatter
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.TripClickListener
import com.prisania.easiwaycorp.android.Views.items.BaseItemView
import kotlinx.android.synthetic.main.trip_list_item_pay_later_view.view.*
import kotlinx.android.synthetic.main.trip_list_item_view.view.*

class TripListAdapter(mContext: Context,  private val viewType: Int, val listener: TripClickListener?): ItemListAdapter<TripModel>(mContext) {
    // Read once at construction with EMPLOYEE as the default; later preference changes do not
    // switch the row type.
    private val authorityLevel = AppPreferences.getInt(PrefKey.authority, AUTHORITY.EMPLOYEE.intVal)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (viewType == AppConstants.thirdOption && authorityLevel < AUTHORITY.EMPLOYEE.intVal){
            // The row class is fixed for this adapter, so a recycled convertView is always the
            // class being cast to.
            val itemView = if (convertView == null) TripListItemPayLaterView(context, viewType) else convertView as TripListItemPayLaterView
            itemView.bind(getItem(position), position, count)
            return itemView
        }
        else{
            val itemView = if (convertView == null) TripListItemView(context, viewType) else convertView as TripListItemView
            itemView.bind(getItem(position), position, count)
            return itemView
        }
    }

    inner class TripListItemPayLaterView(context: Context, private val viewType: Int): BaseItemView<TripModel>(context), CommonUtils {
        init {
            mInflater.inflate(R.layout.trip_list_item_pay_later_view, this)
        }

        /**
         * Shows fare, day of month, 24-hour time, customer name and status. A null model leaves
         * the row unchanged.
         */
        fun bind(model: TripModel?, position: Int, count: Int) {
            model?.apply {
                laterFareText.text = formatTripPrice(mContext)
                dateTV.text = DateUtils.reformatDate(booked_at, "dd")
                timeTV.text = DateUtils.reformatDate(booked_at, DateUtils.DateFormats.time24)
                customerNameTV.text = customer_name
                statusTV.text = context.resources.getString(getTripStatusTextId(status))
                statusTV.setTextColor(resources.getColor(getTripStatusColor(status)))

                setViewColorsWithStatus(status)
            }

        }

        /**
         * Runs after bind has coloured the status, so statusTV also ends up coral for statuses in
         * RANGE_CANCELED and black otherwise, like the other four texts.
         */
        private fun  setViewColorsWithStatus(status: Int) {
            val subViews = arrayOf(laterFareText, dateTV, timeTV, customerNameTV, statusTV)
            val color = resources.getColor(if (TRIP_STATUS.RANGE_CANCELED.contains(status)) R.color.coral else R.color.black)

            subViews.forEach { it.setTextColor(color) }
        }
    }

    inner class TripListItemView(context: Context, private val viewType: Int): BaseItemView<TripModel>(context), CommonUtils {

        init{
            mInflater.inflate(R.layout.trip_list_item_view, this)
        }

        /**
         * Inside apply, this is the TripModel, which the button listeners below capture.
         */
        fun bind(b: TripModel?, position: Int, count: Int){
            b?.apply {

                dateText.text = TripDescriptionFormatter.describeTrip(this, mContext)

                accountText.text = customer_name

                // Removes the rows from a previous bind before adding one per location.
                itineraryList.removeAllViews()

                LocationInfos?.forEach { locationInfo: LocationInfoModel ->
                    val itineraryLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                            .inflate(R.layout.itinerary_list_detail_item, itineraryList, false) as LinearLayout

                    // Each inflated row's name view is found by its tag.
                    val nameTV = itineraryLayout.findViewWithTag<TextView>("itineraryItemName")
                    nameTV.text = locationInfo.name

                    itineraryList.addView(itineraryLayout)
                }

                // Size the empty itinerary line to the height of the last itinerary row
                itineraryList.getChildAt(itineraryList.childCount - 1)?.run {
                    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

                    this@TripListItemView.itineraryLineEmpty.layoutParams.height = measuredHeight
                }

                // secondOption shows trip status only; 4 shows fare with the approve and unapprove
                // buttons; thirdOption and 7 show fare plus an approval label. Any other viewType
                // leaves visibility as inflated or as the previous bind set it.
                if (viewType == AppConstants.secondOption){
                    tripStatusTV.text = context.resources.getString(getTripStatusTextId(status))
                    tripStatusTV.setTextColor(resources.getColor(getTripStatusColor(status)))

                    hideViews(approveBtn, unapproveBtn, fareText, tripApproveStatusTV)
                    showView(tripStatusTV)
                }else if (viewType == 4){
                    fareText.text = formatTripPrice(mContext)

                    hideViews(tripStatusTV, tripApproveStatusTV)
                    showViews(approveBtn, unapproveBtn, fareText)
                }else if (viewType == AppConstants.thirdOption){
                    // For thirdOption, refundable cancellations show the trip status instead of
                    // the reimbursement status.
                    if (TRIP_STATUS.REFUNDABLE_CANCELS.contains(status)){
                        tripApproveStatusTV.text = context.resources.getString(getTripStatusTextId(status))
                        tripApproveStatusTV.setTextColor(resources.getColor(getTripStatusColor(status)))
                    }else {
                        tripApproveStatusTV.text = context.resources.getString(getReimburseStatusTextRes(reimburse_status))
                        tripApproveStatusTV.setTextColor(resources.getColor(getReimburseStatusColor(reimburse_status)))
                    }

                    fareText.text = formatTripPrice(mContext)

                    hideViews(approveBtn, unapproveBtn, tripStatusTV)
                    showViews(tripApproveStatusTV, fareText)
                }else if (viewType == 7){
                    tripApproveStatusTV.text = context.resources.getString(getReimburseStatusTextRes(reimburse_status))
                    tripApproveStatusTV.setTextColor(resources.getColor(getReimburseStatusColor(reimburse_status)))

                    fareText.text = formatTripPrice(mContext)

                    hideViews(approveBtn, unapproveBtn, tripStatusTV)
                    showViews(tripApproveStatusTV, fareText)
                }

                // Listeners are set again on every bind, so a recycled row reports the trip it
                // currently shows. With a null listener the clicks do nothing.
                approveBtn.setOnClickListener {
                    listener?.onTripClick(it, this)
                }

                unapproveBtn.setOnClickListener {
                    listener?.onTripAlternateClick(it, this)
                }
            }
        }
    }
}
