/*
 * Parcelable description of a vehicle category, with per-language names and model lists, capacity
 * limits, hourly pricing and an image path. The image_url getter and getImageWithBaseUrl work
 * together to turn a relative path that may begin with a slash into a full URL.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class CarTypeModel : Parcelable {
    /**
     * -1 is the value before a code is assigned, since the CARTYPE codes run from 0 to 6.
     */
    var type = -1
    var name:String? = null
    var name_zh_hant:String? = null
    var name_zh_hans:String? = null
    var name_ko:String? = null
    var name_ja:String? = null
    var models:String? = null
    var models_zh_hant:String? = null
    var models_zh_hans:String? = null
    var models_ko:String? = null
    var models_ja:String? = null
    var max_passengers:Int? = null
    var max_baggages:Int? = null
    var hourly_price:Int? = null
    var minimum_order_hours:Int? = null
    var price_currency:String? = null
    var image_url:String? = null
        get() {
            val imgUrl = field
            // strips a leading slash on read; the stored value stays as it is
            if (imgUrl?.startsWith("/") == true) {
                return imgUrl.substring(1)
            }
            return field
        }
    var deposit: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCarTypeModel.writeToParcel(this, dest, flags)
    }

    /**
     * Concatenates with no separator and relies on the getter dropping one leading slash. For
     * example, base "api/" with a stored "/img/a.png" gives "api/img/a.png", while a stored "//x"
     * still keeps one slash. Returns null when no image path is set.
     */
    fun getImageWithBaseUrl(baseUrl:String): String? {
        var url: String ?= null
        image_url?.let {
            url = baseUrl + image_url
        }
        return url
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCarTypeModel.CREATOR
    }

}
