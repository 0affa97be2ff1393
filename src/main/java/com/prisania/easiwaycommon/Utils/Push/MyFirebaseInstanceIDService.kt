/*
 * Stores the current FCM token under PrefKey.fcmToken on each refresh, initializing AppPreferences
 * first. A null token is passed through unchanged.
 */
package com.prisania.easiwaycommon.Utils.Push

import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService: FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        AppPreferences.init(applicationContext)

        val token: String? = FirebaseInstanceId.getInstance().token
        AppPreferences.setString(PrefKey.fcmToken, token)
    }
}
