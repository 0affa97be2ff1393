/*
 * Keys for values kept through AppPreferences. In the code shown, policyInfo holds the policy
 * JSON, baiduPushUserId and channelId are written on Baidu bind, and fcmToken is written on
 * Firebase token refresh.
 */
package com.prisania.easiwaycommon.Utils

enum class PrefKey {
    rawPhone, creditCardType, creditCardDigit, email,
    needToRegisterCard, cardRegisterInfo, userLogin, userId, userName, userAgent, tutorial,
    phone, locationInfoUpdated, locationInfo, accessToken, refreshToken, userAgreed, needCreditCard,
    easi6managed, forceCreditCard, myCompany, recentPlaces, holidayInfoUpdated, holidayInfo,
    policyInfoUpdated, policyInfo, channelId, baiduPushUserId, lastUpdateCheckTime, myPaymentMethods,
    myCorporate, defaultCurrency, authority, profilePhoto, myRole, corporateCode, bankAccountInfo,
    reservationExist, requestExist, currentLat, currentLng, reimburseEnabled, accountEnabled,
    myCompanyLocation, fcmToken, aliyunToken, fareEstimationType,
    mapType, hourlyAvail
}
