/*
 * Holds a shuttle ticket's selection and payment data and passes it between Android components as
 * a Parcelable; the generated PaperParcelShuttleTicketModel class writes and reads it. The created
 * flag picks where prices come from. When it is true, the van or bus line chosen by vanSelected
 * supplies the settled price, price and currency. When it is false, the stored pay_amount and
 * pay_currency are used. The private price and currency helpers feed the discount checks and the
 * two text builders, which join currencyMark with UrlUtils.formatDecimal.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import android.os.Parcel
import android.os.Parcelable

import com.prisania.easiway.ewsharedlibrary.constants.SharedConstants
import com.prisania.easiway.ewsharedlibrary.constants.UrlUtils

import paperparcel.PaperParcel

@PaperParcel
class ShuttleTicketModel : Parcelable {
        var id: String? = null
        var vanSelected: Boolean = false
        var round: Boolean = false
        var status: Int? = null
        /**
         * When true, price and currency come from the selected line; when false, they come from
         * the pay_ fields.
         */
        var created: Boolean = false

        var van: ShuttleLineModel? = null
        var bus: ShuttleLineModel? = null

        var fromLocation: ShuttleStopModel? = null
        var toLocation: ShuttleStopModel? = null

        var coupon: CouponModel? = null

        var booked_at: String? = null
        var valid_until: String? = null

        var Company: CompanyModel? = null
        var bcid: String? = null

        /**
         * Multiplies the line's per-ticket price; ignored when created is false.
         */
        var count: Int = 1
        var pay_amount: Double? = null
        var pay_currency: String? = null

        var pay_discount: Double = 0.0
        var fare: Int? = null

        var order_number: String? = null
        var provider_order_number: String? = null

        var payment_method: String? = null
        var historyFlag: Boolean = false
        var is_bus: Boolean = true

    companion object {
        @JvmField val CREATOR = PaperParcelShuttleTicketModel.CREATOR
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PaperParcelShuttleTicketModel.writeToParcel(this, dest, flags)
    }

    fun hasVan(): Boolean {
        return van?.available ?: false
    }

    fun hasBus(): Boolean {
        return bus?.available ?: false
    }

    fun hasVanRoundOption(): Boolean {
        return van?.available ?: false && van!!.round_support
    }

    fun hasBusRoundOption(): Boolean {
        return bus?.available ?: false && bus!!.round_support
    }

    fun itinerarySelected(): Boolean {
        return fromLocation != null && toLocation != null
    }

    fun getOriginalPriceText(): String {
        val originPrice = calculatedOriginalPrice()
        return currencyMark(selectedCurrency()) + UrlUtils.formatDecimal(originPrice)
    }

    /**
     * With created true, a settled_price of 12.5 and a count of 2, this returns 25.0; a missing
     * line or settled_price gives null.
     */
    private fun calculatedOriginalPrice(): Double? {
        var originPrice: Double? = null
        if (created == true) {
            if (vanSelected) {
                originPrice = van?.settled_price?.times(count)
            } else {
                originPrice = bus?.settled_price?.times(count)
            }
        } else {
            originPrice = pay_amount
        }

        return originPrice
    }

    private fun selectedCurrency(): String? {
        var currency: String? = null
        if (created == true) {
            if (vanSelected) {
                currency = van?.currency
            } else {
                currency = bus?.currency
            }
        } else {
            currency = pay_currency
        }

        return currency
    }

    /**
     * A coupon only counts while created is true, so a stored ticket relies on pay_discount
     * instead.
     */
    fun isCouponDiscounted(): Boolean {
        return created == true && coupon != null
    }

    /**
     * Here settled_price is the undiscounted price and price is the charged one. The !! on a
     * missing line or price throws, and the catch turns that into false.
     */
    fun isEasiwayDiscounted(): Boolean {
        var discounted = false
        try {
            if (created == true) {
                if (vanSelected) {
                    discounted = van?.settled_price!! > van?.price!!
                } else {
                    discounted = bus?.settled_price!! > bus?.price!!
                }
            }
        } catch (e: Exception) {
            // missing line or prices count as not discounted
        }

        return discounted
    }

    fun isDiscounted(): Boolean {
        return isCouponDiscounted() || isEasiwayDiscounted() || pay_discount > 0
    }

    /**
     * The match ignores case, and null or unrecognised codes fall back to the yuan mark.
     */
    fun currencyMark(c: String?): String {
        when (c?.toUpperCase()) {
            "CNY", "RMB" -> return "¥ "
            "HKD" -> return "HK$ "
            "USD" -> return "$ "
            else -> return "¥ "
        }
    }

    /**
     * Checks run in a fixed order: coupon first, then a line discount, then pay_discount, then the
     * plain original price. Only the first match applies.
     */
    fun getDiscountedPriceText(): String {
        val currency = selectedCurrency()
        if (isCouponDiscounted()) {
            val oprice = calculatedOriginalPrice()
            // Any currency other than HKD or USD, including null, uses the CNY coupon amount.
            val discount = when (currency?.toUpperCase()) {
                "HKD" -> coupon?.discount?.HKD
                "USD" -> coupon?.discount?.USD
                else -> coupon?.discount?.CNY
            }
            var post = "-"
            if (oprice != null && discount != null) {
                // The result is floored at zero, so an original price of 20.0 with a coupon of
                // 30.0 shows 0.00-style text, not a negative.
                val dprice = Math.max(oprice - discount, 0.0)
                post = UrlUtils.formatDecimal(dprice)
            }
            return currencyMark(currency) + post
        } else if (isEasiwayDiscounted()) {
            try {
                val dprice = if (vanSelected) {
                    // With a count of 2 and a price of 10.0 this gives 20.0; a null line or price
                    // throws and becomes "-".
                    count * van?.price!!
                } else {
                    count * bus?.price!!
                }
                return currencyMark(currency) + UrlUtils.formatDecimal(dprice)
            } catch (e: Exception) {
                return currencyMark(currency) + "-"
            }
        } else if (pay_discount > 0 && pay_amount != null) {
            val pamount = pay_amount!!
            // With a pay_amount of 50.0 and a pay_discount of 8.0 this shows 42.0, floored at
            // zero.
            val dprice = Math.max(pamount - pay_discount, 0.0)
            return currencyMark(currency) + UrlUtils.formatDecimal(dprice)
        } else {
            if (calculatedOriginalPrice() != null) {
                return currencyMark(currency) + UrlUtils.formatDecimal(calculatedOriginalPrice())
            } else {
                return currencyMark(currency) + "-"
            }
        }
    }

    /**
     * Unlike the price helpers, this ignores created and only follows vanSelected.
     */
    fun selectedLineId(): Int? {
        var lineid: Int? = null
        if (vanSelected) {
            lineid = van?.id
        } else {
            lineid = bus?.id
        }
        return lineid
    }

    fun isHuandaoLine(): Boolean {
        return Company?.login == "huandao"
    }

    fun isHuatongLine(): Boolean {
        return Company?.login == "huatong"
    }

    fun isFromHK(): Boolean {
        return fromLocation?.city == SharedConstants.REGION_CODE
    }
}
