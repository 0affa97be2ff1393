/*
 * Shows one invoice as a card. The layout is inflated detached; init pads it and sets its
 * backgrounds. setInvoice then fills the month, trip count and date, picks one of three payment
 * states from due_date and paid_at, and chooses which currency rows to show. It wires the receipt
 * button to the hosting BaseActivity's invoice dialog and only then attaches the content, so the
 * card is blank until setInvoice runs.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.BaseActivity

class InvoiceReceiptView(_context: Context): LinearLayout(_context), CommonUtils {
    /**
     * Starts true and stays true only when the invoice has a due date but no paid_at; setInvoice
     * clears it in the other two states.
     */
    private var pending = true
    private val context = _context

    /**
     * Inflated with attachToRoot false so it can be set up first. It is only added to this layout
     * in setInvoice, so the view is empty until then.
     */
    private val contentView: LinearLayout =
		((getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater).
			inflate(R.layout.invoice_receipt_custom_view, this, false) as LinearLayout

    init {
        // 设置视图的间距
        contentView.setPadding(dpToPx(context, 14), dpToPx(context, 14), dpToPx(context, 14), 0)
        contentView.findViewById<LinearLayout>(R.id.dim).setBackground(resources.getDrawable(R.drawable.top_round_background))
        contentView.findViewById<ImageView>(R.id.invoiceBtmLine).setBackground(resources.getDrawable(R.drawable.bg_invoice_btm_all))
        // The detail-list label is made visible here, so it shows in every payment state.
        showView(contentView.findViewById<TextView>(R.id.detailListTvField))
    }

    @SuppressLint("SetTextI18n")
    fun setInvoice(invoiceItem: InvoiceModel) {
        contentView.findViewById<TextView>(R.id.monthTv).text = formatMonth(invoiceItem.month)
        contentView.findViewById<TextView>(R.id.tripCountTv).text = resources.getString(R.string.trips_string, invoiceItem.count)

        // Three states. With no due date, the button and notice are hidden and the date reads "not
        // fixed". With a due date but no paid_at, the date is shown as yyyy.MM.dd and the button
        // and notice keep their layout text. With both set, the button becomes the receipt button,
        // the notice is hidden and the date turns black.
        if (invoiceItem.due_date == null) {
            pending = false
            // hide dueDate, notice and add receipt
            hideView(contentView.findViewById<Button>(R.id.invoiceReceiptBtn))
            hideView(contentView.findViewById<TextView>(R.id.noticeTv))
            contentView.findViewById<TextView>(R.id.dateTv).text = resources.getString(R.string.invoice_not_fixed)
        } else
            if (invoiceItem.paid_at == null) {
            contentView.findViewById<TextView>(R.id.dateTv).text = DateUtils.reformatDate(invoiceItem.due_date, "yyyy.MM.dd")
        } else {
                pending = false
            contentView.findViewById<Button>(R.id.invoiceReceiptBtn).text = resources.getString(R.string.btn_receipt)

            hideView(contentView.findViewById<TextView>(R.id.noticeTv))
            contentView.findViewById<TextView>(R.id.dateTv).text = DateUtils.reformatDate(invoiceItem.due_date, "yyyy.MM.dd")
            contentView.findViewById<TextView>(R.id.dateTv).setTextColor(resources.getColor(R.color.black))
        }

        // Each row appears only for a non-zero amount; for example, CNY 120.0 and HKD 0.0 show
        // only the CNY row.
        if (invoiceItem.getCNY() != 0.0) showView(contentView.findViewById<LinearLayout>(R.id.CNYField))
        if (invoiceItem.getHKD() != 0.0) showView(contentView.findViewById<LinearLayout>(R.id.HKDField))

        if (invoiceItem.getCNY() == 0.0 && invoiceItem.getHKD() == 0.0) {
            // 判断是否已经选择使用过，如果用过默认选择 用过的，没有用过默认选择 top_up 的货币，
            val currency = AppPreferences.getString(PrefKey.defaultCurrency)
            // The stored code is upper-cased before the comparison. Any value other than the CNY
            // code, including an empty one, falls to the HKD row.
            if (currency.toUpperCase() == AppConstants.cnyCurrencyCode) {
                showView(contentView.findViewById<LinearLayout>(R.id.CNYField))
            } else {
                showView(contentView.findViewById<LinearLayout>(R.id.HKDField))
            }
        }

		// Both amounts are written even when a row stays hidden, so a hidden row still holds its
		// formatted zero.
		contentView.findViewById<TextView>(R.id.CNYTv).text = formatNumber(invoiceItem.getCNY())
		contentView.findViewById<TextView>(R.id.HKDTv).text = formatNumber(invoiceItem.getHKD())

        contentView.findViewById<Button>(R.id.invoiceReceiptBtn).setOnClickListener {
            notifyReceiptSelected(invoiceItem)
        }
        // Call setInvoice once per instance: after the first call contentView already has this
        // parent, and adding it again throws.
        this.addView(contentView)
    }
    /**
     * The dialog opens only when the view's context is a BaseActivity; under any other context the
     * button click does nothing.
     */
    private fun notifyReceiptSelected(data: InvoiceModel){
        if(context is BaseActivity)
            context.showInvoiceDialog(data)
    }
}
