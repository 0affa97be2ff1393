/*
 * Robolectric tests of locale-dependent text, a daily cutoff fixed to UTC+8, car image links, date
 * reformatting and fare lookup. Tests change the JVM default locale and time zone. The values
 * saved when each test instance is created are restored after every test, so one test's setting
 * never leaks into the next.
 */
package com.prisania.easiway.ewsharedlibrary

import com.prisania.easiway.ewsharedlibrary.Models.CarTypeModel
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.Translatable
import com.prisania.easiway.ewsharedlibrary.Models.Responses.CarTypeFare
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripEstimationResponse
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils
import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LocaleAndSlipsTest {
    private val locale = Locale.getDefault()
    private val zone = TimeZone.getDefault()

    @After
    fun restore() {
        Locale.setDefault(locale)
        TimeZone.setDefault(zone)
    }

    @Test
    fun textFollowsTheDeviceLanguage() {
        // Japan has no Chinese script, so it falls back to the first argument, English. The Hong
        // Kong region and an explicit Hant script tag both choose the traditional text.
        val expected = mapOf(Locale.US to "en", Locale.SIMPLIFIED_CHINESE to "hans",
                Locale("zh", "HK") to "hant", Locale.forLanguageTag("zh-Hant") to "hant", Locale.JAPAN to "en")
        for ((deviceLocale, text) in expected) {
            Locale.setDefault(deviceLocale)
            // The locale is the assertion message, so a failure names the locale that broke.
            assertEquals(deviceLocale.toString(), text, LocaleUtils.selectLocalized("en", "hans", "hant"))
        }
    }

    @Test
    fun regionChoiceFallsBackToEnglishWhenTheTextIsMissing() {
        // ko is an empty string rather than null, so the test shows that empty text also falls
        // back to en.
        val text = Translatable().apply { en = "Hi"; ja = "Konnichiwa"; ko = "" }
        Locale.setDefault(Locale.JAPAN)
        assertEquals("Konnichiwa", text.getPreferredString())
        Locale.setDefault(Locale.KOREA)
        assertEquals("Hi", text.getPreferredString())
    }

    @Test
    fun recommendedPlaceShowsTraditionalChinese() {
        val place = LocationInfoModel().apply {
            // For a place marked recommend, name and address read back as their zh_hant variants
            // under Locale.TAIWAN.
            recommend = true
            name = "Airport"; name_zh_hans = "机场"; name_zh_hant = "機場"
            address = "Chek Lap Kok"; address_zh_hans = "赤鱲角"; address_zh_hant = "赤鱲角機場"
        }
        Locale.setDefault(Locale.TAIWAN)
        assertEquals("機場", place.name)
        assertEquals("赤鱲角機場", place.address)
    }

    @Test
    fun dailyCutoffIsNineOClockSharpInHongKongWhateverTheDeviceZone() {
        // A device zone far from UTC+8 shows the cutoff is computed in UTC+8, not in the device
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-10:00"))
        val cutoff = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))
        // This finds the next 09:00 in UTC+8: at 10:15 there it is tomorrow's 09:00, and at 08:15
        // it is today's.
        if (cutoff.get(Calendar.HOUR_OF_DAY) >= 9) cutoff.add(Calendar.DAY_OF_MONTH, 1)
        cutoff.set(Calendar.HOUR_OF_DAY, 9)
        cutoff.set(Calendar.MINUTE, 0)
        cutoff.set(Calendar.SECOND, 0)
        cutoff.set(Calendar.MILLISECOND, 0)
        // One millisecond before the cutoff still counts as before it; the cutoff instant itself
        // does not.
        assertTrue(DateUtils.isBeforeDailyCutoff(cutoff.timeInMillis - 1))
        assertFalse(DateUtils.isBeforeDailyCutoff(cutoff.timeInMillis))
    }

    @Test
    fun carImageLinkKeepsASecureBaseAddress() {
        val carType = CarTypeModel().apply { image_url = "/cars/van.png" }
        // A path starting with a slash is joined to a base ending in a slash without doubling the
        // slash.
        assertEquals("https://api.example/cars/van.png", carType.getImageWithBaseUrl("https://api.example/"))
    }

    @Test
    fun anUnreadableDateReadsBlank() {
        assertEquals("", DateUtils.reformatDate("soon", "yyyy.MM.dd"))
    }

    @Test
    fun carTypeWithoutFareGivesNull() {
        val estimation = TripEstimationResponse().apply {
            all_fare = arrayOf(CarTypeFare(300.0, "HKD", 1))
        }
        // Only car type 1 has a fare; the 0.0 delta demands an exact match of the price.
        assertEquals(300.0, estimation.getCarTypeFare(1)!!.price, 0.0)
        assertNull(estimation.getCarTypeFare(2))
    }
}
