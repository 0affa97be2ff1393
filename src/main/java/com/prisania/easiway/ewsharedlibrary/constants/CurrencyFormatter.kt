/*
 * fareText joins the other two defaults, so an implementer that overrides toCurrencySymbol or
 * toPrettyString changes fareText's output as well.
 */
package com.prisania.easiway.ewsharedlibrary.constants

import java.text.DecimalFormat

/**
 * Money text for models that hold an amount and a currency code. The code may be null; the bodies
 * are the defaults that implementers forward to.
 */
interface CurrencyFormatter {

    /**
     * Symbol, a space, then the amount: 1234.5 with "HKD" gives "HK$ 1,234.5".
     */
    fun fareText(amount: Double, currencyCode: String?): String = toCurrencySymbol(currencyCode) + " " + toPrettyString(amount)

    /**
     * Case is ignored and RMB counts as CNY. An unknown code is returned upper-cased, a null one as "".
     */
    fun toCurrencySymbol(currencyCode: String?): String {
        // Upper-casing before the match makes "hkd" and "Hkd" both give "HK$"; a null code matches
        // no branch and reaches else, where the elvis gives "", while "eur" becomes "EUR".
        return when (currencyCode?.toUpperCase()) {
            "HKD" -> "HK$"
            "CNY", "RMB" -> "¥"
            "USD" -> "$"
            else -> currencyCode?.toUpperCase() ?: ""
        }
    }

    /**
     * Thousands grouped, at most two decimals, no trailing zeros: 1234.0 gives "1,234".
     */
    fun toPrettyString(amount: Double): String = DecimalFormat("#,##0.##").format(amount)
}
