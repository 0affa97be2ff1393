// Stand-in for Aliyun (Alibaba Cloud) mobile push's MessageReceiver (no package registry serves it).
// A broadcast with action com.alibaba.sdk.android.push.RECEIVE reaches onMessage with its extra "content";
// one with action com.alibaba.push2.action.NOTIFICATION_RECEIVED reaches onNotification with its extras
// "title" and "summary" and every other string extra in the map.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alibaba.sdk.android.push.RECEIVE".equals(intent.getAction())) {
            CPushMessage message = new CPushMessage();
            message.setContent(intent.getStringExtra("content"));
            onMessage(context, message);
        } else if ("com.alibaba.push2.action.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Map<String, String> extras = new HashMap<>();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String && !key.equals("title") && !key.equals("summary")) extras.put(key, (String) value);
                }
            }
            onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), extras);
        }
    }
}
