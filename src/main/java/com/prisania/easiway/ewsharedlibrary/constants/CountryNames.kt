/*
 * Reached only through instance; each call builds a region-only Locale and names it in the
 * device's default locale at that moment.
 */
package com.prisania.easiway.ewsharedlibrary.constants

import java.util.Locale

/**
 * Country names for ISO 3166 region codes, in the device language.
 */
class CountryNames private constructor() {

    /**
     * "HK" gives "Hong Kong" in English; a code with no known country is returned as it is.
     */
    fun getCountryName(isoRegion: String): String = Locale("", isoRegion).displayCountry

    companion object {
        val instance = CountryNames()
    }
}
