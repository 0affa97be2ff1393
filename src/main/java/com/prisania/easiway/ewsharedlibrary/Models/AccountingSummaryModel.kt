/*
 * Serializable totals of receivable and payable amounts with their currency. Each value stays null
 * until it is set.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

class AccountingSummaryModel : Serializable {

    var receivable : Double? = null
    var payable : Double? = null
    var currency : String? = null
}
