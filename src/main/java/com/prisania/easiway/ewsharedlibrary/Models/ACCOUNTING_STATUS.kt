/*
 * Integer codes for an accounting entry's status, running from PENDING at 0 to DELETED at 4.
 */
package com.prisania.easiway.ewsharedlibrary.Models

object ACCOUNTING_STATUS{

    val PENDING = 0;
    val APPROVED = 1;
    val REJECTED = 2;
    val WRITE_OFF = 3;
    val DELETED = 4;

}
