/*
 * Holds one accounting entry as a Parcelable. The PaperParcel-generated PaperParcelAccountingModel
 * writes it to a Parcel and supplies CREATOR to read it back. odometer, type and additional_type
 * are plain constructor parameters that are copied into body properties.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel
import java.util.Date

@PaperParcel
class AccountingModel  (
        var category: String,
        var amount: Double,
        var currency: String,
        var name : String? = null,
        odometer : Int? = null,
        type : Int = 1,
        additional_type : Int = 3
) : Parcelable{
    companion object {
        @JvmField val CREATOR = PaperParcelAccountingModel.CREATOR
    }

    // A missing odometer reading is stored as 0
    var odometer : Int = odometer ?: 0
    /**
     * The constructor parameter is a non-null Int, but this property can be set to null later.
     */
    var type : Int? = type
    var additional_type : Int = additional_type
    var created_at : Date? = null
    var approval_status : Int? = null
    var description : String? = null
    var approval_note : String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelAccountingModel.writeToParcel(this, dest, flags)
}
