package com.prisania.easiwaycorp.android.Utils

import android.view.View
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel

/**
 * Listen to click events on InvoiceModel
 *
 * @see InvoiceModel
 */
interface InvoiceClickListener
{
    // Called with the clicked view and the InvoiceModel it shows.
    fun onInvoiceClick(view: View, invoice: InvoiceModel)
}
