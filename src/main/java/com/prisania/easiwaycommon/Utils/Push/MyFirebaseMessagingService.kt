/*
 * Builds a PushMessageModel from the FCM data map instead of parsing JSON. The "msg" entry becomes
 * the description, and "trip" and the type key are copied. The message is then shown as a
 * notification, plus a dialog when the app is active.
 */
package com.prisania.easiwaycommon.Utils.Push

import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.MyApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService: FirebaseMessagingService() {
    override fun onMessageReceived(rm: RemoteMessage?) {

        // Nothing is shown when the message is null, its data is empty, or the data has no "msg"
        // entry.
        val remoteMessage = rm ?: return

        if (remoteMessage.data == null || remoteMessage.data!!.isEmpty()) {
            return
        }

        val msg = remoteMessage.data!!["msg"] ?: return

        val pushM = PushMessageModel()

        pushM.description = msg
        // A missing "trip" or type entry leaves that field null without stopping the notification.
        pushM.trip = remoteMessage.data!!["trip"]
        pushM.type = remoteMessage.data!![AppConstants.typeKey]

        PushNotificationHandler.showNotification(applicationContext, pushM)

        if (MyApplication.isActive()) {
            //show in dialogView
            PushNotificationHandler.showTripDialog(applicationContext, pushM)
        }
    }
}
