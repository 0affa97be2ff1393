/*
 * Integer codes for vehicle categories, numbered consecutively from zero to six.
 */
package com.prisania.easiway.ewsharedlibrary.Models

object CARTYPE {
    val VAN = 0
    val SEDAN = 1
    val CROSSBORDER_VAN = 2
    val CROSSBORDER_SEDAN = 3
    val BUS = 4
    val MINIBUS = 5
    val BLACK_SEDAN = 6
}
