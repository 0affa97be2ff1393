/*
 * Parcelable city with names in five languages, optional map-provider city identifiers and a
 * rectangular boundary. getName picks the name that matches the current app locale.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils
import paperparcel.PaperParcel

@PaperParcel
class CityItem(
    val name_en: String,
    val name_zh_hans: String,
    val name_zh_hant: String,
    val name_ko: String,
    val name_ja: String,
    val baidu_city: String?,
    val google_city: String?
) : Parcelable {

    var boundary: CityPoints? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelCityItem.writeToParcel(this, dest, flags)
    }

    /**
     * The locale language is matched against four codes. Any other value falls back to the English
     * name, so the result is never null.
     */
    fun getName(): String {
        return when (LocaleUtils.getLocaleLanguage()) {
            "zh_hans" -> name_zh_hans
            "zh_hant" -> name_zh_hant
            "ja" -> name_ja
            "ko" -> name_ko
            else -> name_en
        }
    }

    companion object {
        @JvmField
        val CREATOR = PaperParcelCityItem.CREATOR
    }

}
