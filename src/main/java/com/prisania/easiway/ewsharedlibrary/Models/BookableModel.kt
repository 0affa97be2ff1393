/*
 * Wraps a trip, a shuttle ticket or a driving record so callers can read their shared fields
 * through one Parcelable object. Each getter picks its source by which reference is non-null,
 * checking trip first and then ticket. The type field is not consulted by any getter. Parceling is
 * delegated to the PaperParcel-generated class.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class BookableModel : Parcelable {
    enum class BOOKABLE_TYPE {
        TRIP, TICKET, DRIVING_RECORD
    }

    var _model_name:String? = null

    var type: BOOKABLE_TYPE = BOOKABLE_TYPE.TRIP
    var trip : TripModel? = null
    var driving_record: DrivingRecordModel? = null
    var ticket: ShuttleTicketModel? = null
    var isHistory: Boolean = false // view 用的

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelBookableModel.writeToParcel(this, dest, flags)
    }

    /**
     * If both trip and ticket are set, the trip's id wins. With only a driving record the result
     * is its id, and with nothing set it is null.
     */
    fun getId() = when {
        trip != null -> trip!!.id
        ticket != null -> ticket!!.id
        else -> driving_record?.id
    }

    /**
     * Trips expose plain name and address fields, while tickets go through getPreferredName and
     * getPreferredAddress. A wrapper holding only a driving record yields null.
     */
    fun getFromName() = when {
        trip != null -> trip?.fromLocation?.name
        ticket != null -> ticket?.fromLocation?.getPreferredName()
        else -> null
    }

    fun getFromAddress() = when {
        trip != null -> trip?.fromLocation?.address
        ticket != null -> ticket?.fromLocation?.getPreferredAddress()
        else -> null
    }

    fun getToName() = when {
        trip != null -> trip?.toLocation?.name
        ticket != null -> ticket?.toLocation?.getPreferredName()
        else -> null
    }

    fun getToAddress() = when {
        trip != null -> trip?.toLocation?.address
        ticket != null -> ticket?.toLocation?.getPreferredAddress()
        else -> null
    }

    /**
     * Status, booking time and order number have no driving-record source, so they are null unless
     * a trip or a ticket is set.
     */
    fun getStatus() = when {
        trip != null -> trip!!.status
        ticket != null -> ticket!!.status
        else -> null
    }

    fun getBooked_at() = when {
        trip != null -> trip!!.booked_at
        ticket != null -> ticket!!.booked_at
        else -> null
    }

    fun getOrder_number() = when {
        trip != null -> trip!!.order_number
        ticket != null -> ticket!!.order_number
        else -> null
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelBookableModel.CREATOR
    }

}
