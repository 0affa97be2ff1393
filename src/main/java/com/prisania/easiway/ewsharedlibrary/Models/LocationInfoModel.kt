/*
 * Describes one place, whether a suggestion or a Baidu or Google result, with coordinates, flags
 * and Simplified and Traditional Chinese address and name variants, and can pass through a Parcel.
 * updateWithDetailInfo merges a more detailed result into an existing instance. For recommended
 * places, the address and name getters return a variant chosen by LocaleUtils.selectLocalized
 * instead of the stored value.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils
import com.prisania.easiway.ewsharedlibrary.constants.SharedConstants
import paperparcel.PaperParcel

@PaperParcel
class LocationInfoModel : Parcelable {
    /**
     * Each constant carries its own code, so reordering the constants leaves toInt results
     * unchanged.
     */
    enum class HTYPE(private val value: Int) {
        SUGGESTION(0), BAIDU(1), GOOGLE(2);

        fun toInt(): Int {
            return value
        }
    }

    var hType: HTYPE? = null
    var id: String? = null
    var place_id: String? = null
    var reference: String? = null

    var province: String? = null
    var city: String? = null
    var district: String? = null
    var address_zh_hans: String? = null
    var address_zh_hant: String? = null
    var name_zh_hans: String? = null
    var name_zh_hant: String? = null

    var category: String? = null
    var latitude: Double = 0.toDouble()
    var longitude: Double = 0.toDouble()

    var cityItem: CityItem? = null

    var phone: String? = null
    var recommend: Boolean = false
    var auto_suggestion: Boolean = false
    var google: Boolean = false
    var landmark_zh_hans: String? = null
    var landmark_zh_hant: String? = null
    var landmark_en: String? = null
    var converted: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelLocationInfoModel.writeToParcel(this, dest, flags)
    }

    /**
     * Province, district and city are always overwritten, even with null, while the four name and
     * address fields change only when the update has a value. Reading updateInfo.address and name
     * goes through their getters, so a recommended update passes on its localized text. The
     * Traditional Chinese fields are left as they were.
     */
    fun updateWithDetailInfo(updateInfo: LocationInfoModel) {
        this.province = updateInfo.province
        this.district = updateInfo.district
        this.city = updateInfo.city
        if (updateInfo.address != null) {
            this.address = updateInfo.address
        }
        if (updateInfo.address_zh_hans != null) {
            this.address_zh_hans = updateInfo.address_zh_hans
        }
        if (updateInfo.name != null) {
            this.name = updateInfo.name
        }
        if (updateInfo.name_zh_hans != null) {
            this.name_zh_hans = updateInfo.name_zh_hans
        }
    }

    // Recommended locations resolve to the localized text
    var address: String? = null
        get() = if (this.recommend) {
            LocaleUtils.selectLocalized(field, this.address_zh_hans, this.address_zh_hant)
        } else field

    var name: String? = null
            get() {
                return if (recommend) {
                    LocaleUtils.selectLocalized(field, name_zh_hans, name_zh_hant)
                } else field
            }

    /**
     * A null city gives false through the == true checks. The second test upper-cases first, so
     * "Hk" or "hk" also match.
     */
    fun isHK(): Boolean {
        return city?.contains(SharedConstants.HONGKONG_NAME) == true
                || city?.toUpperCase()?.contains("HK") == true
    }

    companion object {
        @JvmField val CREATOR = PaperParcelLocationInfoModel.CREATOR

        /**
         * Builds a new instance on each call, so callers may change it without affecting later
         * calls. Only id, city and coordinates are set.
         */
        fun hkAirport(): LocationInfoModel {
            val lm = LocationInfoModel()
            lm.id = "HK_AIRPORT"
            lm.city = SharedConstants.HONGKONG_NAME
            lm.latitude = 22.31980064
            lm.longitude = 113.9469479
            return lm
        }
    }
}
