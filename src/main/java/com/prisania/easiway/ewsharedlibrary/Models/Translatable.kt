/*
 * Holds one text in five language variants and passes it between Android components as a
 * Parcelable, with parceling delegated to the generated PaperParcelTranslatable helper.
 * getPreferredString returns whatever LocaleUtils.selectLocalizedByRegion gives for the five
 * variants.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils

import paperparcel.PaperParcel

@PaperParcel
class Translatable() : Parcelable {
    var en: String? = null
    var zh_hans: String? = null
    var zh_hant: String? = null
    var ko: String? = null
    var ja: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelTranslatable.writeToParcel(this, dest, flags)
    }

    fun sumString(): String? {
        // Null variants count as empty strings, so an all-null object yields "" rather than null.
        return (en ?: "") + (zh_hans ?: "") + (zh_hant ?: "") + (ko ?: "") + (ja ?: "")
    }

    fun getPreferredString(): String? {
        return LocaleUtils.selectLocalizedByRegion(en, zh_hans, zh_hant, ko, ja)
    }

    companion object {
        @JvmField val CREATOR = PaperParcelTranslatable.CREATOR
    }
}
