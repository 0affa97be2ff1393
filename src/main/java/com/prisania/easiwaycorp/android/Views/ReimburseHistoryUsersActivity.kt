/*
 * Shows one month's reimbursement users, loaded page by page from the server, with a text filter,
 * pull-to-refresh and a detail screen for each row. The month and year come from the launching
 * intent and feed both the title and every request. loadUsers owns the paging state: the scroll
 * listener reads page, hasMore and loading; onResume, onRefresh and setupList reset them; and only
 * a non-empty response moves page forward. Each response appends rows to the shared adapter, then
 * updateEmptyState switches between the empty view and the list.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.MonthListModel
import com.prisania.easiway.ewsharedlibrary.Models.ReimburseUserModel
import com.prisania.easiway.ewsharedlibrary.Models.ReimburseUserResponse
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.adapters.ReimburseUserListAdapter
import com.jakewharton.rxbinding.widget.RxAdapterView
import com.rengwuxian.materialedittext.MaterialEditText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DateFormatSymbols
import rx.functions.Action1

class ReimburseHistoryUsersActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Index of the next page to request; it goes up by one only after a page comes back with rows.
     */
    private var page = 0
    /**
     * True while a request is in flight; loadUsers returns early while it is set, so repeated
     * scroll events don't send duplicate requests.
     */
    private var loading = false
    /**
     * Cleared when a page comes back empty, which stops the scroll listener from asking for more.
     */
    private var hasMore = true
    private val adapter = ReimburseUserListAdapter(this@ReimburseHistoryUsersActivity)
    /**
     * Used as the fallback when the intent carries no year.
     */
    private var year = 2017
    private var monthInfo : MonthListModel? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_reimburse_month_history)

        monthInfo = intent.getParcelableExtra("historyMonthInfo")
        year = intent.getIntExtra("year", 2017)

        setupActionBar()
        setupSearch()

        // A row click passes the adapter item at that position to openDetail; errors from the
        // click stream are only printed.
        RxAdapterView.itemClicks(findViewById<ListView>(R.id.monthHistoryUserList)).subscribe(Action1<Int> {
            val user = adapter.getItem(it)
            openDetail(user)
        }, Action1<Throwable> { it.printStackTrace() })

        setupList()
        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener(this)

        loadUsers()
    }

    private fun setupActionBar() {

        // Uses the year and month as the title when the intent gave a month, else the generic
        // history title.
        setNavBarTitle(if (monthInfo?.month != null) formatMonthTitle(year, monthInfo?.month!!) else getStringSafe(R.string.title_history))
        setNavBarLeftButton(BaseActivity.DisplayState.SHOW)
        setNavBarRightButton(BaseActivity.DisplayState.HIDE)
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_back_n)
    }

    /**
     * Month is 1-based: year 2017 and month 3 give "2017", the separator, then the locale's month
     * name at index 2; month 0 would index -1 and throw.
     */
    private fun formatMonthTitle(year : Int , month : Int) : String {
        val monthNames = DateFormatSymbols().months
        return "$year${AppConstants.spaceSeparator}${monthNames[month-1]}"
    }

    private fun setupSearch() {
        findViewById<MaterialEditText>(R.id.monthHistorySearchEdit).setImeActionLabel("Search", EditorInfo.IME_ACTION_SEARCH)
        findViewById<MaterialEditText>(R.id.monthHistorySearchEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(chars: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(chars: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Each keystroke refilters the adapter's current rows; no new request is sent.
                adapter.getFilter().filter(chars.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    override fun onNavBarLeftBtnPressed(view: View?) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        applyLeftTransition()
    }

    /**
     * Restarts paging from page 0 with an empty list each time the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()

        page = 0
        hasMore = true
        adapter.clear()

        loadUsers()
    }

    override fun onRefresh() {

        // The reload runs 1000 ms after the pull, and only then is the spinner hidden.
        val handler = Handler()
        handler.postDelayed({
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
            swipeRefreshLayout?.isRefreshing = false
            adapter.clear()
            adapter.notifyDataSetChanged()

            page = 0
            hasMore = true
            loadUsers()

        }, 1000)
    }

    private fun loadUsers() {
        // skip while a request is still running
        if (loading) return
        loading = true

        // Page, year and month are sent as strings; when monthInfo or its month is null, Kotlin's
        // toString sends the text "null".
        ApiClient.instance.authApi.getReimburseHistoryUsers(page.toString(), year.toString(), monthInfo?.month.toString(), "").enqueue(object : Callback<ReimburseUserResponse> {
            override fun onResponse(call: Call<ReimburseUserResponse>?, response: Response<ReimburseUserResponse>?) {
                // Clears the guard first, so every return path below leaves loading false.
                loading = false

                if (response != null) {
                    if (!response.isSuccessful) {
                        Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show()
                        return
                    }

                    val users = response.body().rows

                    // An empty page ends paging; on page 0 it also clears the list and shows the
                    // empty view.
                    if (users.isEmpty()) {
                        if (page == 0) {
                            adapter.clear()
                            updateEmptyState()
                        }
                        hasMore = false
                        return
                    }
                    // Example: page 0 returns 20 rows, page becomes 1, and the next scroll to the
                    // bottom asks for page 1.
                    page++
                    adapter.addItems(users)
                    updateEmptyState()
                }
            }

            override fun onFailure(call: Call<ReimburseUserResponse>?, e: Throwable?) {
                loading = false
                if (e != null) e.printStackTrace()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun setupList() {
        page = 0
        hasMore = true
        adapter.clear()
        findViewById<ListView>(R.id.monthHistoryUserList).adapter = adapter
        // The next page is asked for once the last row is on screen.
        findViewById<ListView>(R.id.monthHistoryUserList).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            // Example: rows 0 to 9 visible out of 10 gives 0 + 10 >= 10, so a load starts; an
            // empty list gives 0 + 0 >= 0 and also triggers a load.
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (hasMore && firstVisibleItem + visibleItemCount >= totalItemCount) loadUsers()
            }
        })
    }


    /**
     * Shows the empty view when the adapter holds no rows and the list otherwise, then redraws the
     * list.
     */
    fun updateEmptyState() {
        if (this.adapter.count > 0) {
            showEmptyView(false)
        } else {
            showEmptyView(true)
        }

        this.adapter.notifyDataSetChanged()
    }

    fun showEmptyView(show: Boolean) {
        if (show) {
            findViewById<RelativeLayout>(R.id.beforeView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.afterView).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.beforeView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.afterView).visibility = View.VISIBLE
        }
    }

    /**
     * Opens the detail screen with the user id plus this screen's year and month; a null user does
     * nothing, and any exception is rethrown as a RuntimeException carrying its text.
     */
    private fun openDetail(user: ReimburseUserModel?) {
        if (user == null) return

        try {
            val intent = Intent(context, HistoryDetailActivity::class.java)
            intent.putExtra(AppConstants.fromTypeKey, 7)
            intent.putExtra(AppConstants.userIdKey, user.id)
            intent.putExtra("year", year)
            intent.putExtra("month", monthInfo?.month)
            startActivity(intent)
            applyRightTransition()
        } catch (e: Exception) {
            throw RuntimeException(e.toString())
        }
    }
}
