package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class DriverModel() : Parcelable {
    var login: String? = null
    var name: String? = null
    var email: String? = null
    var id: String? = null
    var longterm: Boolean = false
    var accounting: Boolean = false
    var pocket_avail: Boolean = false
    var rate_count: Float = 0.0f
    var rate_sum: Float = 0.0f
    var Mobiles: Array<MobileModel>? = null
    var Company: CompanyModel? = null
    var last_latitude: Double = 0.0
    var last_longitude: Double = 0.0
    var locale: String? = null
    var Van: VanModel? = null
    var photo: String? = null
        get() {
            // strip one leading slash on read; the stored value stays as it is
            field?.let {
                if (it.startsWith("/")) return it.substring(1)
            }
            return field
        }
    var rate: String? = null
        get() = field ?: "5.0"

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelDriverModel.writeToParcel(this, dest, flags)

    companion object {
        @JvmField
        val CREATOR = PaperParcelDriverModel.CREATOR
    }

    /**
     * photo is appended to baseUrl without its leading slash, so baseUrl needs its own trailing
     * slash.
     */
    fun getPhotoWithBaseUrl(baseUrl: String): String? {
        return if(photo == null) null
        else {
            baseUrl + photo
        }
    }
}
