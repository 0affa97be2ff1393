/*
 * Holds a banner's type plus an image path and a link for each of five locales, and picks the
 * right one for a given locale string. Links are matched exactly and images by region; both
 * selections are delegated to LocaleUtils.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils
import java.io.Serializable

class BannerModel : Serializable {
    var type: String? = null
    var image_en: String? = null
    var image_ko: String? = null
    var image_ja: String? = null
    var image_zh_hans: String? = null
    var image_zh_hant: String? = null
    var url_en: String? = null
    var url_ko: String? = null
    var url_ja: String? = null
    var url_zh_hans: String? = null
    var url_zh_hant: String? = null

    fun getUrlWithLocale(locale: String): String? {
        // The arguments are passed in the order en, zh_hans, zh_hant, ko, ja, which differs from
        // the order the fields are declared in.
        return LocaleUtils.selectLocalizedExact (url_en, url_zh_hans, url_zh_hant, url_ko, url_ja, locale)
    }

    fun getImageWithLocale(locale: String, baseUrl: String): String? {
        val path = LocaleUtils.selectLocalizedByRegion(image_en, image_zh_hans, image_zh_hant, image_ko, image_ja, locale)

        // Image paths start with a slash; dev hosts are reached over plain http
        return if (!path.isNullOrBlank()) {
            baseUrl.replace("https://dev", "http://dev") + path.substring(1)
        }
        else {
            // A null or blank path gives null instead of a base URL with nothing after it.
            null
        }
    }
}
