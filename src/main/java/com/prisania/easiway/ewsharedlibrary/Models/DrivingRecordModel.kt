/*
 * Records one driving session: start and finish timestamps, coordinates and is_hk flags, plus an
 * order number and a pay currency. PaperParcel generates the parcel code, and durationTime builds
 * an elapsed-time string from the two timestamps.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel
import java.util.Date

@PaperParcel
class DrivingRecordModel() : Parcelable {
    var _model_name: String? = null

    var id: String? = null

    var started_at: Date? = null
    var finished_at: Date? = null

    var start_latitude: Double = 0.0
    var start_longitude: Double = 0.0
    var start_is_hk: Boolean = false

    var finish_latitude: Double = 0.0
    var finish_longitude: Double = 0.0
    var finish_is_hk: Boolean = false

    var order_number: String? = null


    var pay_currency:String = ""

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelDrivingRecordModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField
        val CREATOR = PaperParcelDrivingRecordModel.CREATOR
    }

    /**
     * HH:mm:ss
     */
    fun durationTime(): String {
        if(started_at != null && finished_at != null) {
            // This is the time between the two timestamps in milliseconds; for example, 3,725,000
            // ms splits into 5 s, 2 min and 1 h and prints as 01:02:05.
            val diff = finished_at!!.time - started_at!!.time
            val second = diff / 1000 % 60
            val minute = diff / (60 * 1000) % 60
            // Hours wrap at 24, so a 25-hour session prints as 01:00:00.
            val hour = diff / (60 * 60 * 1000) % 24

            return String.format("%02d:%02d:%02d", hour, minute, second)

        } else {
            return ""
        }
    }
}
