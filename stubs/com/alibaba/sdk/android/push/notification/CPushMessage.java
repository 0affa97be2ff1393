// Stand-in for Aliyun (Alibaba Cloud) mobile push's CPushMessage (no package registry serves it).
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
