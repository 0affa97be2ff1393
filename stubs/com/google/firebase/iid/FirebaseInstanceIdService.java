// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (firebase-iid 17.x; the registries serve only
// later, AndroidX releases without it). Started with action com.google.firebase.INSTANCE_ID_EVENT it calls
// onTokenRefresh, then stops.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
