// Stand-in for the Baidu AutoUpdate SDK's CPCheckUpdateCallback (no package registry serves it).
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
