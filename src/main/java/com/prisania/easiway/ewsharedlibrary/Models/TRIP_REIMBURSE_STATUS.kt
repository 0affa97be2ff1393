/*
 * Integer codes for the three states of a trip reimbursement request.
 */
package com.prisania.easiway.ewsharedlibrary.Models

object TRIP_REIMBURSE_STATUS {
    const val REQUESTED = 0
    const val APPROVED = 1
    const val UNAPPROVED = 2
}
