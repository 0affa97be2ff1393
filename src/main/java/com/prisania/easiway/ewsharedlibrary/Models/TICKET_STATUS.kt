/*
 * Maps ticket status names to integer codes, with ranges and lists that group codes for membership
 * checks.
 */
package com.prisania.easiway.ewsharedlibrary.Models

object TICKET_STATUS {
    val NEED_PAY = 0
    val PAYING = 10
    val PAID = 20
    val VALID = 30
    val ISSUED = 40
    val CANCELED = 100
    val CANCELED_NOT_REFUNDED = 110
    val CANCELED_WAIT_REFUND = 120
    val COMPANY_CANCELED = 300
    val EXPIRED = 400
    val PAY_FAILED = 900

    // Abnormal status ranges
    val RANGE_CANCELED = 100..399
    /**
     * Starts at 901, so PAY_FAILED (900) is abnormal but not an error.
     */
    val RANGE_ERROR = 901..999
    val RANGE_ALL_ABNORMAL = 100..999

    /**
     * CANCELED_WAIT_REFUND (120) is listed here although it also falls in RANGE_CANCELED.
     */
    val RANGE_AVAIL = arrayOf(VALID, ISSUED, CANCELED_WAIT_REFUND)
    val RANGE_CANCELABLE = arrayOf(NEED_PAY, PAYING, PAID, VALID, PAY_FAILED)
}
