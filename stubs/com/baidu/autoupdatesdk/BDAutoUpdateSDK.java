// Stand-in for the Baidu AutoUpdate SDK's BDAutoUpdateSDK (no package registry serves it).
// No update store is reachable, so the check answers (on the main thread) that no newer version exists
// (no update info), and so a download has nothing to fetch and fails. Install opens the package installer on the file.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.File;

public class BDAutoUpdateSDK {
    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCheckUpdateCallback(null, null));
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFail(new IllegalStateException("no update to download"), "no newer version"));
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }
}
