/*
 * getLocaleLanguage passes the device's default locale through languageOf, and the select methods
 * choose among texts the server sends per language. selectLocalized knows only three languages and
 * falls back to English. selectLocalizedExact matches a language name exactly with no fallback.
 * selectLocalizedByRegion first normalizes a locale string through languageOf, then uses the exact
 * match with an English fallback.
 */
package com.prisania.easiway.ewsharedlibrary.constants

import java.util.Locale

/**
 * Picks the text for the app's language. Languages are named as the server names its fields:
 * "en", "zh_hans", "zh_hant", "ko", "ja". Chinese written in the Hant script or used in Taiwan,
 * Hong Kong or Macau counts as "zh_hant", any other Chinese as "zh_hans"; a language other than
 * these five counts as "en".
 */
object LocaleUtils {

    fun getLocaleLanguage(): String = languageOf(Locale.getDefault().toString())

    /**
     * Maps a locale string such as "zh_TW", "zh-Hant-HK", "zh_CN_#Hans" or "ja_JP" to one of the
     * five language names.
     */
    private fun languageOf(locale: String): String {
        // Lower-casing with Locale.ROOT keeps the result independent of the device language, and
        // '-' becomes '_' so a tag like "zh-Hant-HK" reads as "zh_hant_hk", the same shape as
        // Locale.toString output.
        val tag = locale.lowercase(Locale.ROOT).replace('-', '_')
        return when {
            // "zh_CN_#Hans" becomes "zh_cn_#hans", which holds no hant, _tw, _hk or _mo, so it
            // counts as zh_hans; "zh_TW" holds "_tw" and counts as zh_hant.
            tag.startsWith("zh") ->
                if (tag.contains("hant") || tag.contains("_tw") || tag.contains("_hk") || tag.contains("_mo"))
                    SharedConstants.LOCALE_ZH_HANT else SharedConstants.LOCALE_ZH_CN
            tag.startsWith(SharedConstants.LOCALE_JA) -> SharedConstants.LOCALE_JA
            tag.startsWith(SharedConstants.LOCALE_KO) -> SharedConstants.LOCALE_KO
            else -> SharedConstants.LOCALE_EN
        }
    }

    /**
     * English, Simplified or Traditional Chinese by the current language; a missing Chinese text
     * falls back to English, a missing English one to "".
     */
    fun selectLocalized(en: String?, zhHans: String?, zhHant: String?): String {
        val text = when (getLocaleLanguage()) {
            SharedConstants.LOCALE_ZH_CN -> zhHans
            SharedConstants.LOCALE_ZH_HANT -> zhHant
            else -> en
        }
        return text ?: en ?: ""
    }

    /**
     * The text whose language name equals locale exactly ("zh_hant", not "zh_TW"); English for any
     * other locale. No fallback: a missing text gives null.
     */
    fun selectLocalizedExact(en: String?, zhHans: String?, zhHant: String?, ko: String?, ja: String?, locale: String): String? {
        return when (locale) {
            SharedConstants.LOCALE_ZH_CN -> zhHans
            SharedConstants.LOCALE_ZH_HANT -> zhHant
            SharedConstants.LOCALE_KO -> ko
            SharedConstants.LOCALE_JA -> ja
            else -> en
        }
    }

    /**
     * The text for the language of locale, read as languageOf reads it (so "zh_TW" gives zh_hant);
     * a missing or blank text falls back to English.
     */
    fun selectLocalizedByRegion(en: String?, zhHans: String?, zhHant: String?, ko: String?, ja: String?,
                                locale: String = getLocaleLanguage()): String? {
        val text = selectLocalizedExact(en, zhHans, zhHant, ko, ja, languageOf(locale))
        // With locale "zh-Hant" and a blank zhHant, the exact pick is blank, so en is returned,
        // and en may itself be null.
        return if (text.isNullOrBlank()) en else text
    }
}
