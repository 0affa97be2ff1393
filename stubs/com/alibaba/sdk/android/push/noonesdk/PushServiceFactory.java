// Stand-in for Aliyun (Alibaba Cloud) mobile push's PushServiceFactory (no package registry serves it).
// The push service registers this install: the device id is made from the package name and the device's
// ANDROID_ID (32 hex digits), and the callback's onSuccess is posted to the main thread once getDeviceId
// returns it.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        private String deviceId;

        @Override
        public void register(Context context, CommonCallback callback) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            final String id = UUID.nameUUIDFromBytes((context.getPackageName() + "|" + androidId)
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            new Handler(Looper.getMainLooper()).post(() -> {
                deviceId = id;
                callback.onSuccess(id);
            });
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    };

    /** The service needs no set-up beyond the context that register is given. */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
