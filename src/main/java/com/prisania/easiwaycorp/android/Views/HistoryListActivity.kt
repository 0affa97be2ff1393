/*
 * Shows a year-grouped history list fetched from the authenticated API, and uses the reimburse
 * endpoint and drawer key when the launching intent's AppConstants.fromTypeKey extra is 7.
 * onCreate reads that mode, inflates the layout, wires the list and swipe container, and starts a
 * fetch. onResume and pull-to-refresh clear the adapter and fetch again. Every fetch goes through
 * fetchHistory, whose loadInProgress flag drops requests made while one is in flight. Each
 * successful response is appended to the adapter, and then updateEmptyState switches between the
 * list and the empty view.
 */
package com.prisania.easiwaycorp.android.Views

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.AbsListView
import android.widget.Toast

import com.prisania.easiway.ewsharedlibrary.Models.YearListModel

import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.adapters.YearListAdapter

import kotlinx.android.synthetic.main.activity_reimburse_all_history.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var historyAdapter: YearListAdapter
    /**
     * True from the moment a request is enqueued until its callback runs; fetchHistory skips any
     * call made while it is set.
     */
    private var loadInProgress = false
    /**
     * Drawer key passed to createDrawer; onCreate switches it to the reimburse key when
     * historyMode is 7.
     */
    private var historyKey = "history"
    private var reloadOnResume = true
    /**
     * Selects both the API endpoint and the adapter mode; falls back to AppConstants.thirdOption
     * when the intent carries no extra.
     */
    private var historyMode = AppConstants.thirdOption

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        disarmBackPress()

        historyMode = intent.getIntExtra(AppConstants.fromTypeKey, AppConstants.thirdOption)

        // The key must be chosen before setContentView, because setContentView triggers
        // onContentChanged, which builds the drawer from historyKey.
        if (historyMode == 7) {
            historyKey = "reimburseHistory"
        }

        setContentView(R.layout.activity_reimburse_all_history)

        setupNavBar()

        setupList()

        this.swipeContainer.setOnRefreshListener(this)

        fetchHistory()

    }

    private fun setupNavBar() {
        this.setNavBarTitle(resources.getString(R.string.title_history))

        this.setNavBarLeftButton(BaseActivity.DisplayState.SHOW)
        this.setNavBarRightButton(BaseActivity.DisplayState.HIDE)
        this.setNavBarTextButtons(BaseActivity.DisplayState.HIDE)

        this.setNavBarLeftIcon(R.drawable.btn_menu_n)
    }

    override fun onResume() {
        super.onResume()

        this.reloadOnResume = true

        // Clearing first means the reload replaces rows rather than appending duplicates; if a
        // fetch is still in flight, fetchHistory returns without a new request and that pending
        // response fills the cleared adapter.
        this.historyAdapter.clear()

        this.fetchHistory()

    }

    private fun setupList() {
        this.historyAdapter = YearListAdapter(context, historyMode)

        this.historyAdapter.clear()

        this.historyList.adapter = this.historyAdapter

        this.historyList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

                if (view != null) {

                    var topRowVerticalPosition = 0

                    try {
                        // Any exception here is swallowed and leaves the position at 0.
                        topRowVerticalPosition = if (historyList != null && historyList.getChildAt(0) != null) historyList.getChildAt(0).top else 0

                    } catch (ex: Exception) {

                    }

                    // Pull-to-refresh is allowed only when the first row is visible and its top
                    // sits exactly at 0, so upward swipes further down the list scroll it instead
                    // of refreshing.
                    if (firstVisibleItem == 0 && topRowVerticalPosition == 0) {
                        //enable refresh
                        swipeContainer.isEnabled = true
                    }
                    else {
                        //disable refresh
                        swipeContainer.isEnabled = false
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }

        })
    }

    override fun onContentChanged() {
        super.onContentChanged()

        try {
            // Builds the drawer only once, even if the content view is set again.
            if (this.drawer == null) {
                this.createDrawer(this.historyKey)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onNavBarLeftBtnPressed(view: View?) {
        this.openDrawer()
    }

    override fun onRefresh() {

        val handler = Handler()
        // After one second the spinner is stopped and the list is emptied and refetched; the clear
        // happens even when fetchHistory then skips because a load is still running.
        handler.postDelayed({
            if (swipeContainer != null) swipeContainer.isRefreshing = false

            historyAdapter.clear()

            historyAdapter.notifyDataSetChanged()

            fetchHistory()

        }, 1000) // Delay in millis
    }


    private fun fetchHistory() {
        if (!loadInProgress) {

            loadInProgress = true

            val call = if (historyMode == 7) ApiClient.instance.getAuthApi().getReimburseHistory()
                        else
                            ApiClient.instance.getAuthApi().getHistory()

            call.enqueue(object : Callback<Array<YearListModel>> {
                override fun onResponse(call: Call<Array<YearListModel>>?, response: Response<Array<YearListModel>>?) {
                    this@HistoryListActivity.loadInProgress = false

                    // A null response only resets the flag; a non-successful HTTP status shows a
                    // load-failure toast and leaves the list untouched.
                    response?.let {
                        if (it.isSuccessful) {
                            val table = it.body()

                            // Rows are appended, so callers clear the adapter first to avoid
                            // repeats.
                            historyAdapter.addItems(table)

                            updateEmptyState()

                        } else {
                            Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<Array<YearListModel>>?, t: Throwable?) {
                    this@HistoryListActivity.loadInProgress = false

                    t?.printStackTrace()

                    Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()

                }
            })
        }
    }

    /**
     * Shows the empty view when the adapter has no rows and the list otherwise, then notifies the
     * adapter so appended rows are drawn.
     */
    fun updateEmptyState() {
        if (this.historyAdapter.count > 0) {
            this.showEmptyState(false)
        }
        else {
            this.showEmptyState(true)
        }

        this.historyAdapter.notifyDataSetChanged()
    }

    fun showEmptyState(enabled: Boolean) {
        if (enabled) {
            this.showView(this.emptyView)
            this.hideView(this.historyList)
        }
        else {
            this.hideView(this.emptyView)
            this.showView(this.historyList)
        }

    }
}
