/*
 * Fetches a general notice asynchronously. When the notice carries a non-empty URL, it opens that
 * URL in EasiWebViewActivity from the activity that started the fetch, titled with the notice
 * string. The URL and a pending flag live in this singleton and are set by the Retrofit callback
 * before the web view is launched.
 */
package com.prisania.easiwaycommon.Utils

import android.content.Intent
import com.prisania.easiway.ewsharedlibrary.Models.NoticeModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycorp.android.Views.BaseActivity
import com.prisania.easiwaycorp.android.Views.EasiWebViewActivity
import com.easixing.ytcorp.android.R

object NoticeManager {
  private var noticeUrl: String? = null
  private var noticePending: Boolean = false

  fun fetchNotice(activityContext: BaseActivity) {
    ApiClient.getAuthApi().getGeneralNotice().enqueue(NoticeCallback(activityContext))
  }

  private fun showNoticeIfPending(activity: BaseActivity) {
    if (noticePending) {
      val intent = Intent(activity, EasiWebViewActivity::class.java)
      intent.putExtra(AppConstants.loadUrlKey, noticeUrl)
      intent.putExtra(AppConstants.titleKey, activity.resources.getString(R.string.notice))
      activity.startActivity(intent)
      activity.applyUpTransition()
    }
  }

  class NoticeCallback(private val activityContext: BaseActivity) : retrofit2.Callback<NoticeModel> {
    override fun onResponse(call: retrofit2.Call<NoticeModel>?, response: retrofit2.Response<NoticeModel>?) {
      // A null response, a null body, or a null or empty URL ends the callback without opening
      // anything; onFailure only prints the stack trace.
      if (response == null) return
      val notice = response.body() ?: return
      val url = notice.url
      if (url !== null && url != "") {
        noticePending = true
        noticeUrl = url
        showNoticeIfPending(activityContext)
      }
    }

    override fun onFailure(call: retrofit2.Call<NoticeModel>?, error: Throwable?) {
      error?.printStackTrace()
    }
  }
}
