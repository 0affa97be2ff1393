/*
 * Describes a van's maker, model, year, capacity and plate numbers as a PaperParcel-backed
 * Parcelable. The two plate getters turn null, blank text or the literal text "null" into null.
 * number_merged and carinfo build display strings from the values those getters return.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import paperparcel.PaperParcel

@PaperParcel
class VanModel() : Parcelable {

    var id: String? = null
    var year: String? = null
    var model: String? = null
    var maker: String? = null
    var number_hongkong: String? = null
        get() {
            // Blank text and the string "null" both read as null, so number_merged treats them as
            // missing.
            if(field == null) return null
            if(field!!.isBlank()) return null
            if(field == "null") return null
            return field
        }
    var number_china: String? = null
        get() {
            if(field == null) return null
            if(field!!.isBlank()) return null
            if(field == "null") return null
            return field
        }

    val number_merged: String
        get() {
            val china = number_china
            val hongkong = number_hongkong

            // Both plates "A1" (china) and "B2" (hongkong) give "A1, B2". If only one is present,
            // that one is returned alone, and if neither is present the result is "-".
            if(china != null && hongkong != null) {
                return china + ", " + hongkong
            }

            return china ?: hongkong ?: "-"
        }

    var capacity: Int = 0

    /**
     * Model "X" with maker "Y" gives "X (Y)". A null model with maker "Y" gives " (Y)" with a
     * leading space, and both null give "".
     */
    val carinfo: String
        get() = (this.model ?:"") + if(maker == null) "" else " (${maker})"

    companion object {
        @JvmField val CREATOR = PaperParcelVanModel.CREATOR
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelVanModel.writeToParcel(this, dest, flags)
    }
}
