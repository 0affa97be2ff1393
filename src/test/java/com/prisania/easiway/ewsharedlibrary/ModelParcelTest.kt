/*
 * Writes models into an Android Parcel and reads them back through their CREATOR, checking that
 * nested objects, arrays with null entries and unset fields survive. roundTrip also checks that
 * reading consumes exactly the bytes written. This catches a codec that reads more or fewer fields
 * than it wrote, even when the checked values look right. The tests build full models with place
 * and then assert field by field on the copy.
 */
package com.prisania.easiway.ewsharedlibrary

import android.os.Parcel
import android.os.Parcelable
import com.prisania.easiway.ewsharedlibrary.Models.CityItem
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.PartnerEntityModel
import com.prisania.easiway.ewsharedlibrary.Models.PaymentModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.PassengerInfo
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripCreationParam
import com.prisania.easiway.ewsharedlibrary.Models.Responses.CarTypeFare
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripEstimationResponse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Round trips through the PaperParcel codecs: every field read back where it was written. */
@RunWith(RobolectricTestRunner::class)
class ModelParcelTest {

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        // Parcel.obtain takes a parcel from the pool, and the finally block recycles it even when
        // an assertion throws.
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // The position after writing is the number of bytes written; the parcel is then
            // rewound to 0 for reading.
            val end = parcel.dataPosition()
            parcel.setDataPosition(0)
            val copy = creator.createFromParcel(parcel)
            // A reader that skips or over-reads a field stops at a different position than end.
            assertEquals("bytes read = bytes written", end, parcel.dataPosition())
            return copy
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Every place gets a name, a latitude, the GOOGLE hType and a nested city whose sixth argument
     * is null; that null is checked as baidu_city.
     */
    private fun place(name: String, lat: Double) = LocationInfoModel().apply {
        this.name = name
        latitude = lat
        hType = LocationInfoModel.HTYPE.GOOGLE
        cityItem = CityItem("Hong Kong", "香港", "香港", "홍콩", "香港", null, "hk")
    }

    @Test
    fun tripModelKeepsNestedAndNullFields() {
        val trip = TripModel().apply {
            this.id = "t1"
            pay_amount = 120.5
            pay_currency = "HKD"
            User = UserModel().apply { name = "Ann" }
            fromLocation = place("Airport", 22.3)
            LocationInfos = arrayOf(place("A", 1.0), place("B", 2.0))
            Payments = arrayOf(PaymentModel().apply { method = "alipay"; type = 2 })
            partnerEntity = PartnerEntityModel()
            // The null in the middle checks that null elements keep their position in the array.
            customer_requests = arrayOf(1, null, 3)
        }

        val copy = roundTrip(trip, TripModel.CREATOR)

        assertEquals("t1", copy.id)
        assertEquals(120.5, copy.pay_amount!!.toDouble(), 0.0)
        assertEquals("Ann", copy.User!!.name)
        assertEquals("Airport", copy.fromLocation!!.name)
        assertEquals(LocationInfoModel.HTYPE.GOOGLE, copy.fromLocation!!.hType)
        assertEquals("Hong Kong", copy.fromLocation!!.cityItem!!.name_en)
        assertNull(copy.fromLocation!!.cityItem!!.baidu_city)
        assertEquals(listOf("A", "B"), copy.LocationInfos!!.map { it.name })
        assertEquals(2.0, copy.LocationInfos!![1].latitude, 0.0)
        assertEquals("alipay", copy.Payments!![0].method)
        // amount was never set on the payment, so it must come back null, not zero.
        assertNull(copy.Payments!![0].amount)
        assertArrayEquals(arrayOf(1, null, 3), copy.customer_requests)
        // Relations never set on the trip must still be null after the round trip.
        assertNull(copy.toLocation)
        assertNull(copy.RefundLogs)
        assertNull(copy.Driver)
    }

    @Test
    fun tripCreationParamFromEstimationKeepsArraysAndNulls() {
        val estimation = TripEstimationResponse().apply {
            id = 77L
            all_fare = arrayOf(CarTypeFare(300.0, "HKD", 1))
        }
        // The third and fifth arguments come back below as member_count and flight_number.
        val passenger = PassengerInfo("Ann", "+85291234567", 2, 1, "CX100")
        // The estimation's id becomes estimation_id, and the last argument, 2, becomes car_type.
        val param = TripCreationParam(estimation, "2024-01-02T09:00:00+08:00",
                arrayOf(place("From", 22.3), place("To", 22.5)), passenger, 2)
        param.customer_requests = arrayOf(4, 5)

        val copy = roundTrip(param, TripCreationParam.CREATOR)

        assertEquals("2024-01-02T09:00:00+08:00", copy.booked_at)
        assertEquals(listOf("From", "To"), copy.location_infos.map { it.name })
        assertEquals(2, copy.member_count)
        assertEquals(2, copy.car_type)
        assertEquals(77L, copy.estimation_id)
        assertEquals("CX100", copy.flight_number)
        assertArrayEquals(arrayOf(4, 5), copy.customer_requests)
        // car type 2 has no fare in the estimation
        assertNull(copy.fare)
        assertNull(copy.currency)
        // need_crossborder was never given, so it stays null.
        assertNull(copy.need_crossborder)
    }
}
