/*
 * Holds two fixed lookup tables: a private map from two-digit string keys to integer codes, filled
 * once in init, and a public map from visa code to string-resource name.
 */
package com.prisania.easiway.ewsharedlibrary.constants

import java.util.HashMap

object RegionCodes {
    private val cityCodes = HashMap<String, Int>()

    /**
     * Names of the string resources labelling the passenger's visa codes (PassengerInfo.visaSelected).
     */
    val visaLabels: Map<Int, String> = mapOf(100 to "visa_type_100", 140 to "visa_type_140")

    /**
     * Several keys share a value, e.g. "36" and "45" both map to 900, so the table can't be
     * inverted.
     */
    init {
        cityCodes.put("11", 200)
        cityCodes.put("12", 210)
        cityCodes.put("21", 300)
        cityCodes.put("31", 100)
        cityCodes.put("32", 120)
        cityCodes.put("33", 130)
        cityCodes.put("34", 110)
        cityCodes.put("35", 140)
        cityCodes.put("36", 900)
        cityCodes.put("41", 400)
        cityCodes.put("42", 420)
        cityCodes.put("43", 430)
        cityCodes.put("44", 410)
        cityCodes.put("45", 900)
    }
}
