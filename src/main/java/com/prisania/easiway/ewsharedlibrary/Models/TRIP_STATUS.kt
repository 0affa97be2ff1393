/*
 * Maps trip status names to integer codes; the ranges and lists group those codes for membership
 * checks.
 */
package com.prisania.easiway.ewsharedlibrary.Models

object TRIP_STATUS {
    const val NEED_PAY = 0
    const val PAYING = 10
    /**
     * Numerically PENDING (20) comes before CONFIRMED (25), whatever the declaration order.
     */
    const val CONFIRMED = 25
    const val PENDING = 20
    const val ASSIGNED = 30
    const val PICKUP = 40
    const val DRIVING = 50
    const val ARRIVED = 60
    const val USER_CANCELED = 100
    const val USER_CANCELED_NOREFUND = 110
    const val DRIVER_CANCELED = 200
    const val DRIVER_CANCELED_NOREFUND = 210
    const val COMPANY_CANCELED = 300
    const val COMPANY_CANCELED_NOREFUND = 310
    const val EXPIRED = 400
    const val EXPIRED_NOREFUND = 410
    const val CANCELED_WAIT_REFUND = 120
    const val ERROR = 999
    const val PAY_FAILED = 900


    @JvmField val RANGE_CANCELED = 100..399
    /**
     * Covers EXPIRED (400) and EXPIRED_NOREFUND (410).
     */
    @JvmField val RANGE_EXPIRED = 400..499
    @JvmField val RANGE_ERROR = 901..999
    val RANGE_ALL_ABNORMAL = 100..999

    val NOREFUND_CANCELS = arrayOf(USER_CANCELED_NOREFUND, DRIVER_CANCELED_NOREFUND, COMPANY_CANCELED_NOREFUND)

    val REFUNDABLE_CANCELS = arrayOf(USER_CANCELED, DRIVER_CANCELED, COMPANY_CANCELED)
}
