/*
 * Enumerates the payment kinds the shared library names as constants.
 */
package com.prisania.easiway.ewsharedlibrary.constants

enum class PaymentType {
    CASH,
    ALIPAY,
    CREDITCARD,
    UNIONPAY,
    WX,
    COUPON,
    POSTPAY,
    SELECT
}
