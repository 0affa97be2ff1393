/*
 * Serializable holder for a payment card's type and last four digits.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

class CardModel : Serializable {
    var card_type: String? = null
    var card_last4: String? = null

}
