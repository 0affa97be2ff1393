// Stand-in for the Baidu Push SDK's PushManager (no package registry serves it).
// startWork binds this install: it makes the app id from the API key and the user and channel ids from the
// package, the API key and the device's ANDROID_ID, and broadcasts them to the app's own package, where the
// PushMessageReceiver registered in the manifest gets them in onBind.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static int requests;

    public static void startWork(Context context, int loginType, String apiKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID app = UUID.nameUUIDFromBytes(String.valueOf(apiKey).getBytes(StandardCharsets.UTF_8));
        UUID install = UUID.nameUUIDFromBytes((context.getPackageName() + "|" + apiKey + "|" + androidId)
                .getBytes(StandardCharsets.UTF_8));
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra("method", PushMessageReceiver.METHOD_BIND)
                .putExtra("error_code", 0)
                .putExtra("app_id", Long.toString(app.getMostSignificantBits() >>> 40))
                .putExtra("user_id", Long.toString(install.getMostSignificantBits() >>> 4))
                .putExtra("channel_id", Long.toString(install.getLeastSignificantBits() >>> 4))
                .putExtra("request_id", Integer.toString(++requests));
        context.sendBroadcast(bind);
    }
}
