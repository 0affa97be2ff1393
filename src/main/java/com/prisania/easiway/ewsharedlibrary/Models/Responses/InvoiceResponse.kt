/*
 * Holds the invoices array; reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses

import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel

class InvoiceResponse() {
    lateinit var invoices: Array<InvoiceModel>
}
