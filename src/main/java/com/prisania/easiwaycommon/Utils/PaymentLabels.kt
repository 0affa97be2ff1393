/*
 * Turns payment identifiers into localized display labels from string resources. An enum value, a
 * case-insensitive code string or an integer kind each pick a resource id through a when
 * expression, and anything unmatched resolves to R.string.empty. Only getPaymentTypeNameFromCode
 * can return the caller's own text instead of a resource label.
 */
package com.prisania.easiwaycommon.Utils

import android.content.Context

import com.easixing.ytcorp.android.R
import com.prisania.easiway.ewsharedlibrary.constants.PaymentType

import java.util.Locale

object PaymentLabels {
    fun getPaymentTypeName(context: Context, paymentType: PaymentType): String {
        // Enum values not listed here, and any added later, resolve to R.string.empty rather than
        // failing.
        val typeRes = when (paymentType) {
            PaymentType.CASH -> R.string.reservation_cash
            PaymentType.ALIPAY -> R.string.alipay
            PaymentType.CREDITCARD -> R.string.credit_card
            PaymentType.COUPON -> R.string.title_coupon
            PaymentType.WX -> R.string.wechatpay
            PaymentType.UNIONPAY -> R.string.unionpay
            PaymentType.POSTPAY -> R.string.postpay
            else -> R.string.empty
        }
        return context.getString(typeRes)
    }

    fun getPaymentTypeNameFromCode(context: Context, code: String?): String? {
        // Lowercasing first makes the match case-insensitive, so "CASH" and "cash" select the same
        // label. A null code stays null, matches no branch and resolves to R.string.empty.
        val lowerCode = code?.lowercase(Locale.getDefault())

        val typeRes = when {
            lowerCode == AppConstants.cashType -> R.string.reservation_cash
            lowerCode == AppConstants.alipayType -> R.string.alipay
            lowerCode == AppConstants.creditCardType -> R.string.credit_card
            lowerCode == AppConstants.couponType -> R.string.title_coupon
            lowerCode == AppConstants.wechatType -> R.string.wechatpay
            lowerCode == AppConstants.unionPayType -> R.string.unionpay
            // This literal is compared after lowercasing, so "PostPay" also matches.
            lowerCode == "postpay" -> R.string.postpay
            else -> R.string.empty
        }

        // Example: code "Bitcoin" matches no branch. If the R.string.empty text is blank,
        // "Bitcoin" is returned with its original casing.
        val name = context.getString(typeRes)
        // Fall back to the raw code only when it is present and no label was found
        return if (code == null || name.isNotBlank()) {
            name
        } else {
            code
        }
    }

    /**
     * Get payment type enum type name
     *
     * @param integer  enum type
     * @param mContext context
     * @return name
     */
    fun getPaymentKindName(integer: Int?, mContext: Context): String {
        // The mapping is 0 to the base label and 1 to the additional label. Null and every other
        // value resolve to R.string.empty.
        return mContext.resources.getString(when (integer) {
            0 -> R.string.paytype_base
            1 -> R.string.paytype_additional
            else -> R.string.empty
        })
    }

}
