// Stand-in for Firebase Messaging's FirebaseMessagingService (firebase-messaging 17.x; the registries serve only
// later, AndroidX releases whose onMessageReceived is @NonNull). Started with action
// com.google.firebase.MESSAGING_EVENT it hands the intent's extras to onMessageReceived, then stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Calls onMessageReceived right here, on the main thread, whereas the library delivers
            // messages on a background thread.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
