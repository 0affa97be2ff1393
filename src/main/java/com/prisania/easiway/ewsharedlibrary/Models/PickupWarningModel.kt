/*
 * Holds one pickup warning text in five languages and returns the one that matches the current
 * locale. It passes through a Parcel via PaperParcelPickupWarningModel.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils
import paperparcel.PaperParcel

@PaperParcel
class PickupWarningModel : Parcelable {
    companion object {
        @JvmField val CREATOR = PaperParcelPickupWarningModel.CREATOR
    }

    /* ktlint-disable */
    var message_en: String = ""
    var message_zh_hans: String = ""
    var message_zh_hant: String = ""
    var message_ja: String = ""
    var message_ko: String = ""
    /* ktlint-enable */

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelPickupWarningModel.writeToParcel(this, dest, flags)
    }

    /* ktlint-disable */
    @Suppress("UNUSED")
    fun getMessage(): String {
        // Compares LocaleUtils.getLocaleLanguage against four exact codes, and any other value
        // falls back to message_en. The message fields default to empty, so a translation that was
        // never set returns empty text rather than the English one.
        return when (LocaleUtils.getLocaleLanguage()) {
            "zh_hans" -> message_zh_hans
            "zh_hant" -> message_zh_hant
            "ja" -> message_ja
            "ko" -> message_ko
            else -> message_en
        }
    }
    /* ktlint-enable */
}
