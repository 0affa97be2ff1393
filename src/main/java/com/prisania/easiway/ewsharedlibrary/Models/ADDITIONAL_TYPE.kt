/*
 * String keys naming kinds of additional fee or expense. Because they are const val, they are
 * inlined at compile time and can be used in when branches.
 */
package com.prisania.easiway.ewsharedlibrary.Models

object ADDITIONAL_TYPE{

    const val PARKING_FEE = "parking_fee"
    const val MULTIPLE_STOP_FEE = "multiple_stop_fee"
    const val WAITING_FEE = "waiting_fee"
    const val CLEANING_FEE = "cleaning_fee"
    const val TOLL_FEE = "toll_fee"
    const val OIL_FEE = "oil_fee"
    const val OVERTIME_FEE = "overtime_fee"
    const val OTHER_FEE = "other_fee"
    const val OTHER_EXPENSE = "other_expense"

}
