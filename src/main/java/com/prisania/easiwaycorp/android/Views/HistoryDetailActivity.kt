/*
 * Lists one month of trips under a single header view, in one of two modes chosen by the fromType
 * extra. For type 7, one request fetches a user's reimbursement detail, swaps the month header for
 * a summary header with that user's totals and sets the title to the user's name. Any other type
 * fetches trips page by page as the list scrolls to its end, taking the month from monthInfo. The
 * loading flag lets only one request run at a time, and onResume resets paging and reloads, so the
 * list is rebuilt whenever the screen returns.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AbsListView
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.HistoryDetailModel
import com.prisania.easiway.ewsharedlibrary.Models.MonthListModel
import com.prisania.easiway.ewsharedlibrary.Models.Prices
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripListResponse
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.CustomViews.ReimburseHistoryHeaderView
import com.prisania.easiwaycorp.android.Views.CustomViews.ReimburseMonthView
import com.prisania.easiwaycorp.android.adapters.TripListAdapter
import kotlinx.android.synthetic.main.activity_reimburse_detail_history.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryDetailActivity: BaseActivity() {
    private val userId: String by lazy { intent.getStringExtra(AppConstants.userIdKey) }
    private val year: Int by lazy { intent.getIntExtra("year", 2016) }
    /**
     * The plain month extra is sent only by the type 7 request; the paged request takes its month
     * from monthInfo instead.
     */
    private val month: Int by lazy { intent.getIntExtra("month", 1) }
    private val monthInfo: MonthListModel? by lazy { intent.getParcelableExtra<MonthListModel>("historyMonthInfo") }
    private val fromType: Int by lazy { intent.getIntExtra(AppConstants.fromTypeKey, AppConstants.thirdOption) }
    private lateinit var detailHistoryAdapter: TripListAdapter
    /**
     * Set while a request is pending; both branches of loadTrips return early while it is true,
     * and every callback clears it.
     */
    private var loading = false
    /**
     * Zero-based index of the next page to fetch in the paged mode; it grows only after a
     * non-empty page arrives.
     */
    private var page = 0
    private var headerView: View? = null
    /**
     * Cleared when a page comes back empty or null, and always in type 7, so that scrolling stops
     * asking for more.
     */
    private var hasMore = true
    private var user = UserModel()
    /**
     * Holds only the latest response's trips; the adapter keeps the accumulated rows.
     */
    private var trips = arrayOf<TripModel>()
    private var prices = Prices()
    private var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reimburse_detail_history)
        setupNavBar()
        detailHistoryAdapter = TripListAdapter(this, fromType, null)
        // The header takes list position 0, so rows are shifted by one: position 3 maps to adapter
        // item 2.
        detailHistoryList.setOnItemClickListener { adapterView, view, position, l ->
            detailHistoryAdapter.getItem(position - 1)?.let { openTripDetail(it) }
        }
        showMonthHeader()
        detailHistoryList.adapter = detailHistoryAdapter
        // The next page of a month is asked for once the last row is on screen.
        detailHistoryList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, the last row
                // is showing and a fetch starts; type 7 is left out because it has no pages.
                if (fromType != 7 && hasMore && firstVisibleItem + visibleItemCount >= totalItemCount) loadTrips()
            }
        })
        loadTrips()
        setNavBarTitleRes(R.string.title_history)
    }

    override fun onResume() {
        super.onResume()
        // Resetting page and hasMore and emptying the adapter makes the next load start from the
        // first page; if onCreate's request is still pending, the loading flag makes this call
        // return early.
        page = 0
        hasMore = true
        detailHistoryAdapter.clear()
        loadTrips()
    }

    private fun setupNavBar() {
        setNavBarLeftButton(BaseActivity.DisplayState.SHOW)
        setNavBarRightButton(BaseActivity.DisplayState.HIDE)
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_back_n)
    }

    override fun onNavBarLeftBtnPressed(v: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        applyLeftTransition()
    }

    private fun showSummaryHeader() {
        headerView?.let { detailHistoryList.removeHeaderView(it) }
        val summaryHeader = ReimburseHistoryHeaderView(context)

        // Filled from the user, prices and count stored by the last type 7 response.
        summaryHeader.bindTotals(user, prices, count)

        headerView = summaryHeader
        detailHistoryList.addHeaderView(summaryHeader)
    }

    private fun showMonthHeader() {
        headerView?.let { detailHistoryList.removeHeaderView(it) }
        val monthView = ReimburseMonthView(context)
        monthInfo?.let { monthView.bindMonthInfo(year.toString(), it, fromType) }

        headerView = monthView
        detailHistoryList.addHeaderView(monthView)
    }

    private fun loadTrips() {

        when (fromType) {
            // Reimbursement history of one user for the selected month
            7 -> {
                if (loading) return
                loading = true
                // This mode sends a single request with no pages, so hasMore is cleared before the
                // request goes out.
                hasMore = false
                ApiClient.instance.authApi.getReimburseDetailHistory(userId, year.toString(), month.toString()).enqueue(object : Callback<HistoryDetailModel> {
                    override fun onResponse(call: Call<HistoryDetailModel>?, response: Response<HistoryDetailModel>?) {
                        loading = false

                        if (response != null) {
                            if (!response.isSuccessful) {
                                Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show()
                            } else {
                                val model = response.body()!!
                                trips = model.trips
                                user = model.user
                                count = model.count
                                prices = model.total

                                navBarTitle = user.name

                                showSummaryHeader()

                                // Clearing before adding replaces the rows, so a repeat load from
                                // onResume does not duplicate trips.
                                detailHistoryAdapter.clear()

                                detailHistoryAdapter.addItems(trips)

                            }
                        }
                    }

                    override fun onFailure(call: Call<HistoryDetailModel>?, t: Throwable?) {
                        loading = false
                        t?.printStackTrace()
                        Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
                    }

                })
            }
            else -> {
                // Without monthInfo the paged mode has no month to request, so it loads nothing.
                if (monthInfo == null || loading) return;
                loading = true
                ApiClient.instance.authApi.getHistoryDetailTrips(year.toString(), monthInfo!!.month.toString(), page.toString()).enqueue(object : Callback<TripListResponse> {
                    override fun onResponse(call: Call<TripListResponse>, response: Response<TripListResponse>?) {
                        loading = false
                        val newTrips = response?.body()?.trips
                        // An empty or missing list, including the null body of a non-2xx response,
                        // is taken as the end of the data.
                        if (newTrips == null || newTrips.isEmpty()) {
                            hasMore = false
                        } else {
                            trips = newTrips
                            // Only the first page clears the adapter, so later pages append: pages
                            // 0, 1 and 2 give one clear and three appends.
                            if (page == 0) {
                                detailHistoryAdapter.clear()
                            }
                            detailHistoryAdapter.addItems(trips)
                            page++
                        }
                    }

                    override fun onFailure(call: Call<TripListResponse>, t: Throwable?) {
                        loading = false
                        t?.printStackTrace()
                        Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
                    }

                })
            }
        }
    }

    /**
     * The trip is sent to TripDetailActivity as the Parcelable "schedule" extra, copied over from
     * a temporary intent, together with this screen's fromType.
     */
    private fun openTripDetail(model: TripModel?) {
        val intent = Intent()
        try {
            intent.putExtra("schedule", model as Parcelable)
            val i = Intent(context, TripDetailActivity::class.java)
            i.putExtras(intent)
            i.putExtra(AppConstants.fromTypeKey, fromType)
            startActivity(i)
            applyRightTransition()
        } catch (e: Exception) {
            com.crashlytics.android.Crashlytics.logException(e)
            e.printStackTrace()
        }
    }


}
