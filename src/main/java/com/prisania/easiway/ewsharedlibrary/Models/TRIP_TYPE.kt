/*
 * Integer codes for trip types; bit 16 is set in both non-zero types.
 */
package com.prisania.easiway.ewsharedlibrary.Models

object TRIP_TYPE {
    const val SZ_LOCAL = 0
    /**
     * 1 shl 16 is 65536, so SZHK_CROSS is 65536 and HK_LOCAL is 65537.
     */
    const val SZHK_CROSS = (1 shl 16) + 0
    const val HK_LOCAL = (1 shl 16) + 1

    const val DEFAULT = -1
}
