/*
 * A list adapter that turns invoice-year records into rows. Each row is a year header followed by
 * one inflated line per monthly invoice. getView reuses or creates an inner InvoiceReceiptView and
 * calls bind with the row's position. bind compares the row with the previous adapter item to
 * decide whether the year header shows. It then rebuilds the month lines, showing date and status,
 * currency amounts, and two click targets. A tap on a line opens the detail screen with that
 * invoice. A tap on its button is passed to the InvoiceClickListener given to the constructor.
 */
package com.prisania.easiwaycorp.android.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceYearModel
import com.prisania.easiway.ewsharedlibrary.adapters.ItemListAdapter
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.InvoiceClickListener
import com.prisania.easiwaycorp.android.Views.InvoiceReceiptDetailActivity
import com.prisania.easiwaycorp.android.Views.items.BaseItemView

class InvoiceListAdapter : ItemListAdapter<InvoiceYearModel> {
    var clickListener: InvoiceClickListener

    constructor(c: Context, invoiceClickListener: InvoiceClickListener) : super(c) {
        this.clickListener = invoiceClickListener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        try {


            // Recycled views are assumed to be rows this adapter created, so the cast holds; any
            // exception is printed and rethrown.
            if (convertView == null) {
                convertView = InvoiceReceiptView(context, this)
            } else {
                convertView = convertView as InvoiceReceiptView
            }
            convertView.bind(getItem(position), position, getCount())
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

        return convertView
    }



    /**
     * Inner class, so bind can read the outer adapter's clickListener. The adapter is also kept so
     * bind can look up neighbouring items.
     */
    inner class InvoiceReceiptView : BaseItemView<InvoiceYearModel>, CommonUtils {
        val adapter: InvoiceListAdapter

        constructor(c: Context, adapter: InvoiceListAdapter) : super(c) {
            this.adapter = adapter
            mInflater.inflate(R.layout.year_list_item_layout, this)
        }

        /**
         * The invoice travels to the detail screen as a Parcelable extra under "invoiceInfo". The
         * slide animation needs mContext to be an Activity.
         */
        private fun openReceiptDetail(model: InvoiceModel) {
            val intent = Intent(mContext, InvoiceReceiptDetailActivity::class.java)
            intent.putExtra("invoiceInfo", model as Parcelable)
            mContext.startActivity(intent)
            (mContext as Activity).overridePendingTransition(R.anim.activity_pull_in_right, R.anim.activity_push_out_left)
        }

        private fun notifyInvoiceClick(view: View, model: InvoiceModel) {
            clickListener?.let {
                it.onInvoiceClick(view,model)

            }
        }

        /**
         * Safe to call again on a recycled view: the header visibility is set in both branches,
         * and the month list is cleared before it is refilled.
         */
        fun bind(item: InvoiceYearModel?, position: Int, listSize: Int) {
            if (item == null) return

            // Hide the year label when the previous item has the same year, otherwise show it

            val prev = adapter.getItem(position - 1)

            // With no previous item the year becomes 0, so the header shows. For example, items
            // 2023, 2023, 2022 give header, hidden, header.
            var  prevYear = prev?.year?.toInt()?: 0


            if (prevYear == item.year) {
                hideView(findViewById(R.id.yearText))
            }
            else {
                showView(findViewById(R.id.yearText))
                val yearText = findViewById<TextView>(R.id.yearText)
                yearText.text = item.year.toString()
            }

            val itemList = findViewById<LinearLayout>(R.id.itemList)
            // Clears the lines from an earlier bind of this recycled view. A year with null data
            // stays empty after this.
            itemList.removeAllViews()

            val dataList = item.data ?: return

            for (dataItem in dataList) {

                // Each line is a fresh inflation, so no status or visibility carries over between
                // invoices.
                val dataItemView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.invoice_receipt_custom_view, this, false) as LinearLayout

                val monthTv = dataItemView.findViewById<TextView>(R.id.monthTv)
                val tripCountTv = dataItemView.findViewById<TextView>(R.id.tripCountTv)
                tripCountTv.text = resources.getString(R.string.trips_string,dataItem.count.toString())

                monthTv.text = this.getMonthName(dataItem.month)

                val dateTv = dataItemView.findViewById<TextView>(R.id.dateTv)
                val invoiceReceiptBtn = dataItemView.findViewById<Button>(R.id.invoiceReceiptBtn)
                val noticeTv = dataItemView.findViewById<TextView>(R.id.noticeTv)


                // Three cases. With no due date there is no button or notice and the date reads as
                // not fixed. With a due date but unpaid, the date is shown and the button and
                // notice stay as the layout has them. When paid, the button becomes the receipt
                // button and the date turns black.
                if (dataItem.due_date == null) {
                    // empty due_date
                    this.hideView(invoiceReceiptBtn)
                    this.hideView(noticeTv)

                    dateTv.text = resources.getString(R.string.invoice_not_fixed)
                }
                else if (dataItem.paid_at == null) {
                    //unpaid invoice
                    dateTv.text = DateUtils.reformatDate(dataItem.due_date, "yyyy.MM.dd")
                }
                else {
                    invoiceReceiptBtn.text = resources.getString(R.string.btn_receipt)
                    this.hideView(noticeTv)
                    dateTv.text = DateUtils.reformatDate(dataItem.due_date,"yyyy.MM.dd")
                    dateTv.setTextColor(resources.getColor(R.color.black))
                }

                // Currency Logic
                val cnyFieldLayout = dataItemView.findViewById<LinearLayout>(R.id.CNYField)
                val hkdFieldLayout = dataItemView.findViewById<LinearLayout>(R.id.HKDField)
                // Both currency fields start hidden and only non-zero amounts appear. For example,
                // CNY 12.5 and HKD 0.0 show just the CNY field.
                this.hideViewsVarargs(cnyFieldLayout, hkdFieldLayout)
                if (dataItem.getCNY() != 0.0) this.showView(cnyFieldLayout)
                if (dataItem.getHKD() != 0.0) this.showView(hkdFieldLayout)

                // When both amounts are zero, exactly one field still shows. It is CNY only if the
                // saved default currency, upper-cased, equals the CNY code; any other value shows
                // HKD.
                if ( dataItem.getCNY() == 0.0 && dataItem.getHKD() == 0.0) {
                    // Both amounts are zero: show the field of the saved default currency

                    val defaultCurrency = AppPreferences.getString(PrefKey.defaultCurrency).toUpperCase()
                    if (defaultCurrency == AppConstants.cnyCurrencyCode) {
                        this.showView(cnyFieldLayout)
                    } else {
                        this.showView(hkdFieldLayout)
                    }
                }
                val cnyTv = dataItemView.findViewById<TextView>(R.id.CNYTv)
                // Both prices are formatted even when their field is hidden.
                cnyTv.text = this.formatPrice(mContext, dataItem.getCNY(), AppConstants.cnyCurrencyCode)
                val hkdTv = dataItemView.findViewById<TextView>(R.id.HKDTv)
                hkdTv.text = this.formatPrice(mContext, dataItem.getHKD(), AppConstants.hkdCurrencyCode)


                dataItemView.setOnClickListener {
                    openReceiptDetail(dataItem)
                }

                invoiceReceiptBtn.setOnClickListener{
                    notifyInvoiceClick(it,dataItem)
                }

                itemList.addView(dataItemView)
            }

        }
    }
}
