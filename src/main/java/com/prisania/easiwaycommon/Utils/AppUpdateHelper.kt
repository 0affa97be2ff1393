/*
 * Sends users to an app, its store page or an update flow. launchApp opens an installed package or
 * falls back to a store page. checkForUpdates asks the server for the newest and lowest required
 * versions, compares them with a version fixed in code, and posts a mandatory or optional
 * ConfirmDialog to the main thread. Either dialog's second callback calls startUpdateCheck. That
 * opens this app's market page when a known market app is installed; otherwise it runs the Baidu
 * auto-update check, download and install, reporting progress to the given ProgressDialog.
 */
package com.prisania.easiwaycommon.Utils

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.baidu.autoupdatesdk.AppUpdateInfo
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall
import com.baidu.autoupdatesdk.BDAutoUpdateSDK
import com.baidu.autoupdatesdk.CPCheckUpdateCallback
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback
import com.prisania.easiway.ewsharedlibrary.Models.Responses.RequiredVersion
import com.prisania.easiway.ewsharedlibrary.Models.VersionModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.easixing.ytcorp.android.R
import java.util.Date

object AppUpdateHelper {
  @JvmStatic
  fun launchApp(context: Context, packageName: String) {
    // Any exception, including one from startActivity when no launch intent exists, falls back to
    // the store page as if the package were absent.
    try {
      if (isPackageInstalled(context, packageName)) {
        context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
      } else {
        openAppStorePage(context, packageName)
      }
    } catch (e: Exception) {
      openAppStorePage(context, packageName)
    }
  }

  private fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return try {
      // Only whether the lookup succeeds matters; NameNotFoundException means not installed, and
      // other exceptions reach launchApp's catch.
      context.packageManager.getApplicationInfo(packageName, 0)
      true
    } catch (e: PackageManager.NameNotFoundException) {
      false
    }
  }

  private fun openAppStorePage(context: Context, packageName: String) {
    if (hasMarketApp(context)) {
      openMarketPage(context, packageName)
    } else {
      val uri = "http://a.app.qq.com/o/simple.jsp?pkgname=$packageName"
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
      // NO_HISTORY keeps the store screen off the back stack, and NEW_TASK lets startActivity work
      // from a non-activity context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
      context.startActivity(intent)
    }
  }

  fun openMarketPage(context: Context, packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse("market://details?id=$packageName")
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
    context.startActivity(intent)
  }

  private fun startUpdateCheck(context: Context, mProgressDialog: ProgressDialog?) {
    val packageName = context.packageName
    if (hasMarketApp(context)) {
      openMarketPage(context, packageName)
    } else {
      BDAutoUpdateSDK.cpUpdateCheck(context, object : CPCheckUpdateCallback {
        override fun onCheckUpdateCallback(appUpdateInfo: AppUpdateInfo?, appUpdateInfoForInstall: AppUpdateInfoForInstall?) {
          // The check result is passed straight to the download step. The dialog is shown on
          // onStart, updated with each percentage, and hidden on completion, stop or failure.
          BDAutoUpdateSDK.cpUpdateDownload(context, appUpdateInfo, object : CPUpdateDownloadCallback{
            override fun onPercent(percent: Int, receivedBytes: Long, totalBytes: Long) {
              mProgressDialog?.progress = percent
            }

            override fun onDownloadComplete(downloadedPath: String?) {
              mProgressDialog?.hide()
              // A null path is treated like a network error and shows the same toast as onFail.
              if (downloadedPath == null) {
                Toast.makeText(context, R.string.bdp_update_request_net_error, Toast.LENGTH_SHORT).show()
              } else {
                BDAutoUpdateSDK.cpUpdateInstall(context, downloadedPath)
              }
            }

            override fun onFail(error: Throwable?, message: String?) {
              Toast.makeText(context, R.string.bdp_update_request_net_error, Toast.LENGTH_SHORT).show()
              mProgressDialog?.hide()
            }

            override fun onStart() {
              mProgressDialog?.show()
            }

            override fun onStop() {
              mProgressDialog?.hide()
            }
          })
        }
      })
    }
  }

  fun hasMarketApp(context: Context): Boolean {
    // Returns true when either listed market package is installed, counting packages flagged as
    // uninstalled but with data kept.
    val packages = context.packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)
    val marketPackages = arrayOf("com.google.market", "com.android.vending")
    return packages.any { it.packageName in marketPackages }
  }

  fun checkForUpdates(context: Context, mProgressDialog: ProgressDialog?) {
    val packageName = context.packageName
    val params = mutableMapOf(
      "platform" to "android",
      "package" to packageName
    )
    val appVersion = VersionModel("2.1.10")

    var requiredVersion: RequiredVersion? = null
    try {
      // execute() runs the request synchronously on the calling thread. Any failure is logged to
      // Crashlytics and leaves requiredVersion null, so no dialog appears.
      requiredVersion = ApiClient.getAuthApi().requiredVersion(params).execute().body()
    } catch (e: Exception) {
      e.printStackTrace()
      com.crashlytics.android.Crashlytics.logException(e)
    }
    if (requiredVersion != null) {
      val updateString = context.resources.getString(R.string.txt_need_update)
      // A response missing either version ends the check silently.
      val lastRequired: VersionModel = requiredVersion.last_required ?: return
      val last: VersionModel = requiredVersion.last ?: return
      // mandatory upgrade
      if (appVersion.compareTo(lastRequired) < 0) {
        // The two version conditions cannot both hold, so at most one dialog is posted per call.
        Handler(Looper.getMainLooper()).post(MandatoryUpdateRunnable(context, updateString, mProgressDialog))
      }
      // optional upgrade, offered at most once an hour
      if (appVersion.compareTo(lastRequired) >= 0 && appVersion.compareTo(last) < 0) {
        val today = Date()
        val lastCheckTime = AppPreferences.getLong(PrefKey.lastUpdateCheckTime, 0L)
        // Example: a stored time 30 minutes old gives 1,800,000 ms, below 3,600,000, so nothing is
        // shown; the default 0 lets the first check pass.
        if (today.time - lastCheckTime > 1000 * 60 * 60) {
          Handler(Looper.getMainLooper()).post(OptionalUpdateRunnable(context, updateString, mProgressDialog))
          // The time is saved only when the optional dialog is posted, so mandatory prompts never
          // update it.
          AppPreferences.setLong(PrefKey.lastUpdateCheckTime,today.time)
        }
      }
    }
  }

  class MandatoryUpdateRunnable(private val context: Context, private val updateString: String,
                                private val mProgressDialog: ProgressDialog?) : Runnable {
    override fun run() {
      // The first callback is empty and the second starts the update flow; the two runnables
      // differ only in the final ConfirmDialog argument.
      val dialog = ConfirmDialog(context, null, updateString, {
      }, {
        startUpdateCheck(context,mProgressDialog)
      }, true)
      dialog.show()
    }
  }

  class OptionalUpdateRunnable(private val context: Context, private val updateString: String,
                               private val mProgressDialog: ProgressDialog?) : Runnable {
    override fun run() {
      val dialog = ConfirmDialog(context, null, updateString, {

      }, {
        startUpdateCheck(context,mProgressDialog)
      }, false)
      dialog.show()
    }
  }
}
