/*
 * Integer codes 0 to 4 for an additional item's status, where 3 is INVALID rather than WRITE_OFF.
 */
package com.prisania.easiway.ewsharedlibrary.Models

object ADDITIONAL_STATUS{

    val PENDING = 0;
    val APPROVED = 1;
    val REJECTED = 2;
    val INVALID = 3;
    val DELETED = 4;

}
