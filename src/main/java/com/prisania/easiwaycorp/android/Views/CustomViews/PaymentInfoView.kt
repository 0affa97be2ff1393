/*
 * Shows one payment or refund row. The constructor inflates layout_payments_info and adds it as
 * this view's child. Each setFareInfo overload then fills the reason, sign, amount and method text
 * views found under that child. The sign has its own view, so the amount view always holds a
 * magnitude.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.PaymentModel
import com.prisania.easiway.ewsharedlibrary.Models.RefundLogModel
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycommon.Utils.PaymentLabels
import com.prisania.easiwaycorp.android.R
import kotlin.math.abs

class PaymentInfoView : LinearLayout, CommonUtils {
	
	private val context: Context
	private val rootView: RelativeLayout
	
	constructor(c: Context) : super(c) {
		this.context = c
		
		val li = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		// The layout is inflated with attachToRoot false and then added by hand, so the
		// RelativeLayout itself is the child that the lookups below search.
		this.rootView = li.inflate(R.layout.layout_payments_info, this, false) as RelativeLayout
		addView(this.rootView)
	}
	
	fun setFareInfo(payment: PaymentModel){
		if (payment.amount != null){
			val fare = payment.amount!!.toDouble()
			
			findViewById<TextView>(R.id.reasonTV).text = PaymentLabels.getPaymentKindName(payment.type, this.context)
			// A positive amount gets a plus sign. Zero and negatives get a minus and their
			// absolute value, so -1200 shows as "－" with 1200 formatted.
			if (payment.amount!! > 0){
				findViewById<TextView>(R.id.signTV).text = "＋"
				findViewById<TextView>(R.id.fareTV).text = if (payment.amount != null) formatNumber(payment.amount!!.toDouble()) else null
			}
			else {
				findViewById<TextView>(R.id.signTV).text = "－"
				findViewById<TextView>(R.id.fareTV).text = formatNumber(abs(payment.amount!!.toDouble()))
			}
			
			findViewById<TextView>(R.id.paymentTypeTV).text = PaymentLabels.getPaymentTypeNameFromCode(this.context, payment.method)
		}
	}
	
	fun setFareInfo(refund:RefundLogModel){
		// A null reason or amount leaves every field at its previous text.
		if (refund.reason != null && refund.amount != null){
			findViewById<TextView>(R.id.reasonTV).text = refund.reason
			// Refunds use the same sign rule as payments, so a refund of 500 shows "＋" and 500.
			if (refund.amount!! > 0){
				findViewById<TextView>(R.id.signTV).text = "＋"
				findViewById<TextView>(R.id.fareTV).text = if (refund.amount != null) formatNumber(refund.amount!!.toDouble()) else null
			}
			else {
				findViewById<TextView>(R.id.signTV).text = "－"
				findViewById<TextView>(R.id.fareTV).text = formatNumber(abs(refund.amount!!.toDouble()))
			}
			
			findViewById<TextView>(R.id.paymentTypeTV).text = PaymentLabels.getPaymentTypeNameFromCode(this.context, refund.method)
		}
	}
}
