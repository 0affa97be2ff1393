/*
 * Handles Baidu push callbacks. On bind, it stores the returned user id and channel id in
 * preferences. On message, it parses the JSON payload into PushMessageModel, shows a notification,
 * and adds a trip dialog when the app is active. The tag, unbind and notification callbacks have
 * empty bodies.
 */
package com.prisania.easiwaycommon.Utils.Push

import android.content.Context

import com.baidu.android.pushservice.PushMessageReceiver
import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.MyApplication
import com.google.gson.Gson

class BaiduPushMessageReceiver: PushMessageReceiver() {
    override fun onNotificationArrived(context: Context?, title: String?, description: String?, customContentString: String?) {

    }

    override fun onNotificationClicked(context: Context, title: String?, description: String?, customContentString: String?) {

    }

    override fun onBind(context: Context, errorCode: Int, appid: String?, userId: String?,
                        channelId: String?, requestId: String?) {

        // AppPreferences is initialized with this receiver's context before the writes. Both ids
        // are stored whatever errorCode says, and null values are passed through to setString
        // unchanged.
        AppPreferences.init(context)
        AppPreferences.setString(PrefKey.baiduPushUserId, userId)
        AppPreferences.setString(PrefKey.channelId, channelId)
    }

    override fun onMessage(context: Context, message: String?, customContentString: String?) {

        // Null or empty payloads are dropped before parsing.
        if (message != null && message.isNotEmpty()) {

            var pushM : PushMessageModel? = null

            // Invalid JSON is printed and leaves pushM null, so no notification follows.
            try {
                pushM = Gson().fromJson(message, PushMessageModel::class.java)
            } catch(ex: Exception) {
                ex.printStackTrace()
            }


            if (pushM != null) {
                PushNotificationHandler.showNotification(context, pushM)
                if (MyApplication.isActive()) {
                    PushNotificationHandler.showTripDialog(context, pushM)
                }
            }

        }

    }

    override fun onUnbind(context: Context, errorCode: Int, requestId: String?) {

    }

    override fun onSetTags(context: Context, errorCode: Int, successTags: MutableList<String>, failTags: MutableList<String>, requestId: String?) {

    }

    override fun onDelTags(context: Context, errorCode: Int, successTags: MutableList<String>, failTags: MutableList<String>, requestId: String?) {

    }

    override fun onListTags(context: Context, errorCode: Int, tags: MutableList<String>, requestId: String?) {

    }
}
