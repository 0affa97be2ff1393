/*
 * Holds shared constants that code elsewhere refers to by name instead of repeating literals:
 * parameter and response keys, date patterns, language, payment and error codes. Three declaration
 * forms are mixed here. A const val is copied into each caller at compile time. A @JvmField var is
 * a public static field that any code may reassign at runtime. A plain val is read through a
 * generated getter. Private entries can only be reached inside this object.
 */
package com.prisania.easiwaycommon.Utils

object AppConstants {
    // Response result values
    @JvmField var resultKey = "result"
    /**
     * Because this is const, its text is inlined at each use site, so an edit only takes effect in
     * code that is recompiled.
     */
    const val okStatus = "OK"
    @JvmField var successCode = "SUCCESS"
    const val oneValue = "1"

    // Parameter keys
    const val methodKey = "method"
    const val carTypeKey = "car_type"
    const val fareKey = "fare"
    const val currencyKey = "currency"
    const val estimationIdKey = "estimation_id"
    @JvmField var paymentKey = "payment"
    @JvmField var noteKey = "note"
    const val cancelAction = "Cancel"
    const val pickupWarningAction = "PickupWarning"
    const val messageKey = "message"
    const val fromLatitudeKey = "from_latitude"
    const val toLatitudeKey = "to_latitude"
    const val fromLongitudeKey = "from_longitude"
    const val toLongitudeKey = "to_longitude"
    const val timeKey = "time"
    const val amountKey = "amount"
    /**
     * This is a plain val rather than const, so Java reaches it through
     * AppConstants.INSTANCE.getTypeKey() instead of a static field.
     */
    val typeKey = "type"
    const val durationKey = "duration"
    const val memberCountKey = "member_count"
    private const val isBusKey = "is_bus"
    const val hourKey = "hour"

    // Currency and formatting
    @JvmField var hkdCurrencyCode = "HKD"
    @JvmField var cnyCurrencyCode = "CNY"
    const val emptyPlaceholder = "---"
    @JvmField var firstOption = 1
    @JvmField var secondOption = 2
    @JvmField var thirdOption = 3
    @JvmField var emptyString = ""

    // Date/Time patterns
    const val dateTimePattern = "yyyy/MM/dd/HH:mm"
    /**
     * The single letter a yields only the AM/PM marker, worded by the formatting locale.
     */
    const val amPmPattern = "a"
    const val timePattern = "HH:mm"
    /**
     * EEEE gives the full weekday name, while the EEE form below gives the short one.
     */
    const val weekdayPattern = "EEEE"
    /**
     * MMM gives the abbreviated month name, and the trailing dot is copied literally because it is
     * not a pattern letter.
     */
    const val monthDayPattern = "MMM dd."
    private const val dateTimeFormatPattern = "yyyy / MM / dd EEE HH:mm a"

    // Selection keys
    const val selectDateKey = "select_date"
    const val selectYearKey = "select_year"
    const val selectMonthKey = "select_month"
    const val selectDayKey = "select_day"
    const val selectHourKey = "select_hour"
    const val selectMinKey = "select_min"

    /**
     * This is stored as digits with no leading plus sign, and as a var it can be changed at
     * runtime.
     */
    @JvmField var countryCallingCode = "62"
    const val newlineChar = "\n"
    const val addressKey = "address"
    /**
     * It is written in the custom GMT offset form, with hours and minutes after the sign, that
     * java.util.TimeZone accepts.
     */
    const val gmtPlus8TimeZone = "GMT+8:00"
    const val modePickupKey = "mode_pickup"
    const val modeDestinationKey = "mode_destination"
    @JvmField var locationKey = "location"
    /**
     * This key is camel case, unlike the snake_case from_location and to_location keys below, so
     * the two styles are separate keys that never match each other.
     */
    @JvmField var selectedLocationKey = "selectedLocation"
    const val fromLocationSnakeKey = "from_location"
    const val toLocationSnakeKey = "to_location"

    // Data keys
    @JvmField var dataKey = "data"
    @JvmField var startDateKey = "start_date_str"
    @JvmField var endDateKey = "end_date_str"
    /**
     * This is only a prefix, so a full key is this text followed by a suffix.
     */
    @JvmField var nameKeyPrefix = "name_"
    /**
     * The spaces belong to the separator, so joining two values with it needs no extra padding.
     */
    @JvmField var rangeSeparator = " ~ "
    const val customerPhoneKey = "customer_phone"
    const val customerNameKey = "customer_name"
    private const val fromLocationCamelKey = "fromLocation"
    private const val toLocationCamelKey = "toLocation"
    private const val selectedTimeKey = "selectedTime"

    // Separators
    const val underscoreSeparator = "_"
    @JvmField var spaceSeparator = " "

    // Bus-related
    private const val busStopsKey = "bus_stops"
    private const val vanType = "van"
    private const val busType = "bus"
    private const val busTicketsKey = "bus_tickets"
    private const val busTicketType = "BusTicket"
    private const val stopKey = "stop"
    private const val destinationsKey = "destinations"
    private const val huandaoStopCode = "huandao"
    private const val huatongStopCode = "huatong"

    // Ride types
    const val oneWayType = "One way"
    const val hourlyType = "Hourly"
    const val fromReservationKey = "from_reservation"
    private const val fromIdKey = "from_id"
    private const val toIdKey = "to_id"
    private const val dateKey = "date"

    // Language codes
    const val englishLanguage = "en"
    const val japaneseLanguage = "ja"
    const val koreanLanguage = "ko"
    /**
     * The Chinese codes use an underscore and lowercase script names rather than the hyphenated
     * zh-Hans tag form, so they only match text written the same way.
     */
    const val simplifiedChineseLanguage = "zh_hans"
    const val traditionalChineseLanguage = "zh_hant"

    // Authentication
    const val usernameKey = "username"
    @JvmField var invalidPasswordError = "invalid_password"
    @JvmField var userNotFoundError = "user_not_found"
    @JvmField var userAccountKey = "user_account"
    @JvmField var appPackageName = "com.prisania.easiway.android"

    // Card error codes
    val invalidNumberError = "invalid_number"
    val invalidExpiryMonthError = "invalid_expiry_month"
    val invalidExpiryYearError = "invalid_expiry_year"
    val invalidCvcError = "invalid_cvc"
    val incorrectNumberError = "incorrect_number"
    val expiredCardError = "expired_card"
    val incorrectCvcError = "incorrect_cvc"
    val cardDeclinedError = "card_declined"

    // Payment types
    val creditCardType = "creditcard"
    val couponType = "coupon"
    @JvmField var cashType = "cash"
    @JvmField var wechatType = "wx"
    @JvmField var alipayType = "alipay"
    @JvmField var unionPayType = "upacp"
    const val visaType = "visa"
    const val hkRegionCode = "hk"
    @JvmField var szRegionCode = "sz"
    @JvmField var cityNameFirst = "\u6df1\u5733"
    /**
     * LocationConverter.convertLocation checks city names with contains() against this text to
     * choose GPS as the source coordinate type. Because it is a var, reassigning it changes that
     * choice.
     */
    @JvmField var cityNameSecond = "\u9999\u6e2f"

    // Pay result keys
    val payResultKey = "pay_result"
    val successStatus = "success"
    private const val failStatus = "fail"
    val invalidStatus = "invalid"
    private const val availableStatus = "available"

    /**
     * This holds a field name as text, so it only matches while that field keeps exactly this
     * name.
     */
    const val selectorWheelPaintField = "mSelectorWheelPaint"
    private const val cardNumberKey = "card_number"
    private const val cardCvvKey = "card_cvv"
    private const val cardExpireYearKey = "card_expire_year"
    private const val cardExpireMonthKey = "card_expire_month"
    private const val errorKey = "error"
    private const val bookedAtKey = "booked_at"
    private const val countKey = "count"
    private const val rawResponseKey = "raw_response"
    private const val fromResultKey = "fromResult"

    const val activateRequestKey = "activate_request"
    @JvmField var messageDataKey = "messageData"
    @JvmField var userIdKey = "userId"
    const val signinAction = "signin"
    const val authAction = "auth"

    val orderNumberKey = "order_number"
    val tripKey = "Trip"
    val isFirstKey = "isFirst"
    val loadUrlKey = "loadUrl"
    /**
     * This is a relative path with no leading slash or host.
     */
    val agreeTermsNoticePath = "notices/general/agree_terms"
    val isAgreeTermKey = "isAgreeTerm"
    val titleKey = "title"
    val isTokenRequiredKey = "isTokenRequired"
    /**
     * There is no trailing space here, so building a header value means adding a space between
     * this and the token.
     */
    val bearerPrefix = "Bearer"
    val forceCreditCardKey = "forceCreditCard"
    val clipboardService = "clipboard"
    val modeKey = "mode"
    val authorizationHeader = "Authorization"
    private const val grantTypeKey = "grant_type"
    val refreshTokenKey = "refresh_token"
    private const val accessTokenKey = "access_token"
    const val firstKey = "first"
    const val packageKey = "package"
    private const val ticketKey = "ticket"
    @JvmField var invoiceType = "invoice"
    @JvmField var fromTypeKey = "fromType"
    // What a trip screen (or the phone check) was opened for, and the value an invoice's trip list sends
    const val TRIP_EXTRA_KEY = "tripExtra"
    /**
     * This has the same text as invoiceType's starting value, but it is fixed at compile time, so
     * it keeps this text even if invoiceType is reassigned.
     */
    const val TRIP_EXTRA_VALUE = "invoice"
    private const val schedulesWithBusKey = "schedules_with_bus"
    private const val tripIdKey = "trip_id"
    private const val bcidKey = "bcid"
    private const val checkCountKey = "check_count"
    private const val getTimesAction = "get_times"
}
