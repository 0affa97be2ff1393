/*
 * Receives Aliyun push messages and parses their content as PushMessageModel JSON. A parsed
 * message always becomes a notification through PushNotificationHandler, and a trip dialog is
 * added when MyApplication reports it is active. onNotification has an empty body.
 */
package com.prisania.easiwaycommon.Utils.Push

import android.content.Context

import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.MyApplication
import com.google.gson.Gson

class AliyunMessageReceiver: MessageReceiver() {

    override fun onMessage(context: Context?, message: CPushMessage?) {

        val str  = message?.content ?: AppConstants.emptyString

        var pushM: PushMessageModel? = null

        try {
            // A parse failure is printed and leaves pushM null, so nothing is shown.
            pushM = Gson().fromJson(str, PushMessageModel::class.java)
        } catch(ex: Exception) {
            ex.printStackTrace()
        }


        // Both a context and a model are required. The notification is posted before the dialog.
        if (context != null && pushM != null) {
            PushNotificationHandler.showNotification(context, pushM)
            if (MyApplication.isActive()) {
                PushNotificationHandler.showTripDialog(context, pushM)
            }
        }

    }

    override fun onNotification(context: Context?, title: String?, summary: String?, extras: MutableMap<String, String>?) {

    }
}
