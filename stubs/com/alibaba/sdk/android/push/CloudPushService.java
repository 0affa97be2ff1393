// Stand-in for Aliyun (Alibaba Cloud) mobile push's CloudPushService (no package registry serves it).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
