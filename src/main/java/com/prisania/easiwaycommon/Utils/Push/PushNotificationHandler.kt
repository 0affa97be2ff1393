/*
 * Turns a push message either into a system notification or into an in-app confirm dialog that can
 * open the trip the push names. The notification path attaches the whole message to an intent that
 * opens SplashActivity when tapped. The dialog path runs from showTripDialog through
 * LoadTripAction, fetchTripDetail and TripDetailCallback to openPendingTrip, handing the fetched
 * trip along in the shared pendingTrip field. Both paths take their text from description, fall
 * back to msg, and stop when both are null. openPendingTrip casts AppContextHolder.activityContext
 * to an Activity, so that holder must point at a live screen when the fetch returns.
 */
package com.prisania.easiwaycommon.Utils.Push

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Parcelable
import android.support.v4.app.NotificationCompat
import com.prisania.easiway.ewsharedlibrary.Models.PushMessageModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.CommonAPI.Utils.AppContextHolder
import com.prisania.easiwaycorp.android.MyApplication
import com.prisania.easiwaycorp.android.Views.BaseActivity
import com.prisania.easiwaycorp.android.Views.SplashActivity
import com.prisania.easiwaycorp.android.Views.TripDetailActivity
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.easixing.ytcorp.android.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PushNotificationHandler {

    private val TAG = "MyPushHandler"
    /**
     * Written by TripDetailCallback on each successful fetch and read by openPendingTrip.
     */
    var pendingTrip: TripModel? = null

    /*******************************************************************************
     * handles notification
     */

    fun showNotification(context: Context, pushMessage: PushMessageModel) {
        // With neither description nor msg set, no notification is posted.
        val msg = pushMessage.description ?: pushMessage.msg ?: return

        val notificationMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val appName = context.getString(R.string.app_name)

        // CLEAR_TOP removes any activities above an existing SplashActivity in the task, so the
        // splash gets the message rather than a screen stacked over it.
        val intent = Intent(context, SplashActivity::class.java).apply {
            putExtra(AppConstants.messageDataKey, pushMessage)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // FLAG_ONE_SHOT lets this intent be sent only once. The request code is the notification's id, so each
        // notification keeps its own message.
        val pendingIntent = PendingIntent.getActivity(context, msg.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT)


        val icon = BitmapFactory.decodeResource(context.resources, com.easixing.ytcorp.android.R.drawable.icn_logo_small_push)
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        val builder = NotificationCompat.Builder(context)
                .setSmallIcon(com.easixing.ytcorp.android.R.drawable.icn_logo_small_status)
                .setLargeIcon(icon)
                .setContentTitle(appName)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(sound)
                .setVibrate(longArrayOf(0L, 500L))
                .setContentIntent(pendingIntent)

        // The id is the text's hash, so a second push with the same text replaces the first
        // notification, while pushes with different texts stack.
        notificationMgr.notify(msg.hashCode(), builder.build())
    }


    fun showTripDialog(context: Context, pushMessage: PushMessageModel) {

        val msg = pushMessage.description ?: pushMessage.msg ?: return
        val type = pushMessage.type?.toUpperCase()
        // The trip id may be null; confirming then fetches nothing.
        val tripId = pushMessage.trip


        try {
            // The dialog is built on the current activity, not on the passed context. Any
            // exception from building or showing it is printed and swallowed, so the stored push
            // is still cleared below.
            ConfirmDialog(AppContextHolder.activityContext, null, msg, NoOpAction, LoadTripAction(tripId, context)).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Clears the application's pushMessage whether or not the dialog appeared.
        MyApplication.getInstance().pushMessage = null
    }

    private fun fetchTripDetail(context: Context, tripId: String) {
        // Runs asynchronously; the result arrives in TripDetailCallback.
        ApiClient.instance.authApi.getTripDetail(tripId).enqueue(TripDetailCallback())
    }


    private object NoOpAction : () -> Unit {
        override fun invoke() {

        }
    }

    /**
     * Confirm action: fetches the trip only when the push carried an id.
     */
    private class LoadTripAction(private val trip: String?, private val context: Context) : () -> Unit {
        override fun invoke() {
            loadTripIfPresent()
        }

        private fun loadTripIfPresent() {
            trip?.let { fetchTripDetail(context, it) }
        }
    }

    private class TripDetailCallback : Callback<TripModel> {
        override fun onResponse(call: Call<TripModel>?, response: Response<TripModel>?) {
            // Only a successful response is used. A successful response with a null body leaves
            // pendingTrip null, so openPendingTrip returns at once.
            if (response?.isSuccessful ?: false) {

                pendingTrip = response!!.body()
                openPendingTrip()
            }
        }

        override fun onFailure(call: Call<TripModel>?, t: Throwable?) {
        }
    }

    private fun openPendingTrip() {
        val trip = pendingTrip ?: return

        val currentActivity = AppContextHolder.activityContext as Activity

        // When a trip screen is already showing, it reloads in place by id instead of stacking a
        // second one.
        if (currentActivity is TripDetailActivity) {
            currentActivity.loadTrip(trip.id)
        } else {
            val baseActivity = AppContextHolder.activityContext as BaseActivity
            val intent = Intent(baseActivity, TripDetailActivity::class.java).apply {
                // TripModel must be Parcelable or this cast throws.
                putExtra("schedule", pendingTrip as Parcelable)
                putExtra("schedule_complete", true)
            }

            baseActivity.startActivity(intent)
        }
    }
}
