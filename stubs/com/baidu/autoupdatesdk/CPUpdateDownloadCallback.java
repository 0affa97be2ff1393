// Stand-in for the Baidu AutoUpdate SDK's CPUpdateDownloadCallback (no package registry serves it).
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onPercent(int percent, long receivedBytes, long totalBytes);

    void onDownloadComplete(String downloadedPath);

    void onFail(Throwable error, String message);

    void onStart();

    void onStop();
}
