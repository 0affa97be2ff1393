// Stand-in for Aliyun (Alibaba Cloud) mobile push's CommonCallback (no package registry serves it).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
