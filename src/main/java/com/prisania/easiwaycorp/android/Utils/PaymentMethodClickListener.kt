package com.prisania.easiwaycorp.android.Utils

import android.view.View
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel

/**
 * Listen to click events on PaymentMethodModel
 *
 * @see PaymentMethodModel
 */
interface PaymentMethodClickListener {
    /**
     * view may be null, so implementations must not rely on it.
     */
    fun onPaymentMethodClick(view: View?, paymentMethod: PaymentMethodModel)
}
