/*
 * Two string helpers: a number format for amounts, and a query merge for URLs that may already
 * carry a query or a fragment.
 */
package com.prisania.easiway.ewsharedlibrary.constants

import java.text.DecimalFormat

object UrlUtils {

    /**
     * Thousands grouped, at most two decimals: 80.0 gives "80", 12.345 gives "12.35". Null gives "-".
     */
    fun formatDecimal(value: Double?): String {
        return value?.let { DecimalFormat("#,##0.##").format(it) } ?: "-"
    }

    /**
     * Adds query to url after "?" or, when url already has a query, after "&"; a "#fragment" stays
     * at the end: ("https://a/faq#FAQ", "locale=en") gives "https://a/faq?locale=en#FAQ".
     */
    fun mergeQueryString(url: String, query: String): String {
        // Only the first '#' splits: ("a?x=1#top", "b=2") gives "a?x=1&b=2#top", and a '?' after
        // the '#' does not count.
        val hash = url.indexOf('#')
        val base = if (hash >= 0) url.substring(0, hash) else url
        val fragment = if (hash >= 0) url.substring(hash) else ""
        val separator = if (base.contains('?')) "&" else "?"
        return base + separator + query + fragment
    }
}
