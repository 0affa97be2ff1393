/*
 * Shows one invoice or payment receipt, with its trips in a list that loads page by page. onCreate
 * sets up the nav bar and the list listeners, then asks for the first page. Scrolling near the end
 * calls fetchInvoiceDetail again, and each successful response goes through showInvoiceDetail,
 * which adds the trips to the adapter. The isLoading and canLoadMore flags are shared by the
 * scroll listener and the network callback, so only one request runs at a time. Tapping a trip
 * opens its detail screen.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceDetailModel
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.CustomViews.InvoiceReceiptView
import com.prisania.easiwaycorp.android.adapters.InvoiceTripListAdapter
import kotlinx.android.synthetic.main.activity_invoice_receipt_detail.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InvoiceReceiptDetailActivity : BaseActivity() {

    /**
     * Read once from the launching intent, on first access, which happens in setupTitleAndButtons.
     */
    private val invoiceInfo: InvoiceModel by lazy { intent.getParcelableExtra<InvoiceModel>("invoiceInfo") }
    /**
     * Attached to the list only in showInvoiceDetail, after a header has been added.
     */
    private val adapter = InvoiceTripListAdapter(this)

    /**
     * Kept so the previous header can be removed before a new one is added.
     */
    private var headerView: View? = null

    /**
     * pageIndex is the zero-based page to request next. For example, if page 1 returns 13 of 20
     * trips, canLoadMore stays false and pageIndex becomes 2.
     */
    private var pageSize: Int = 20
    private var pageIndex = 0
    private var canLoadMore = true
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_receipt_detail)
        setupTitleAndButtons()
        setupListListeners()
        fetchInvoiceDetail()
    }

    private fun setupTitleAndButtons() {
        // The title depends on the invoice's own isInvoice flag.
        setNavBarTitle(if (invoiceInfo.isInvoice()) resources.getString(R.string.title_invoice) else resources.getString(R.string.title_payment_receipt))
        setNavBarLeftButton(BaseActivity.DisplayState.SHOW)
        setNavBarRightButton(BaseActivity.DisplayState.SHOW)
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_back_n)
        setNavBarRightIcon(R.drawable.btn_account)
    }

    override fun onNavBarLeftBtnPressed(view: View?) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        applyLeftTransition()
    }

    override fun onNavBarRightBtnPressed(view: View?) {
        showBankAccountDialog()
    }

    private fun setupListListeners() {
        invoiceDetailList.setOnScrollListener(object: AbsListView.OnScrollListener{
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }

            // This fetches when rows lie beyond the visible ones, or when the last row's bottom
            // comes within 6.dpToPxInt() - 1 pixels of the list's bottom, and only while
            // canLoadMore is true.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (visibleItemCount > 0) {
                    val child0 = view.getChildAt(0)
                    if (firstVisibleItem > 0 ||
                            (firstVisibleItem == 0 && child0.top < (6.dpToPxInt() - 1))) {
                    }

                    val lastChild = view.getChildAt(visibleItemCount-1)
                    if ((firstVisibleItem + visibleItemCount < totalItemCount ||
                                    (firstVisibleItem + visibleItemCount == totalItemCount &&
                                            view.height - (6.dpToPxInt() - 1) < lastChild.bottom)) &&
                            canLoadMore) {
                        fetchInvoiceDetail()
                    }
                }
            }
        })

        // Position i counts the header row, so the adapter index is i - 1.
        invoiceDetailList.setOnItemClickListener { adapterView, view, i, l ->
            adapter.getItem(i - 1)?.let {
                startTripDetail(it)
            }
        }
    }

    /**
     * If trips is null, the list is left as it was.
     */
    private fun showInvoiceDetail(model: InvoiceDetailModel) {
        if (model.trips == null) {
            return
        }

        // Only the first page replaces earlier rows; later pages are appended.
        if (pageIndex == 0) {
            adapter.clear()
        }

        // The header is rebuilt for every page, so the old one is removed first to avoid stacking
        // headers.
        if (headerView != null) {
            invoiceDetailList.removeHeaderView(headerView)
        }
        headerView = InvoiceReceiptView(context).apply {
            setInvoice(invoiceInfo)
        }

        invoiceDetailList.addHeaderView(headerView)
        invoiceDetailList.adapter = adapter
        adapter.addItems(model.trips!!)
    }

    private fun fetchInvoiceDetail() {
        // Without an id, no request is made and the flags stay as they were.
        val id = invoiceInfo.id ?: return
        if (isLoading) {
            return
        }

        isLoading = true
        // Cleared while the request runs, so scroll events do not trigger more fetches.
        canLoadMore = false
        ApiClient.authClient.getInvoiceReceiptDetail(id, pageSize, pageIndex).enqueue(object: Callback<InvoiceDetailModel> {
            override fun onResponse(call: Call<InvoiceDetailModel>?, response: Response<InvoiceDetailModel>?) {
                isLoading = false
                if (response != null && response.isSuccessful) {
                    showInvoiceDetail(response.body())
                    // A full page may have more after it.
                    canLoadMore = response.body().trips?.size == pageSize
                    // Advanced only on success, so a failed page is requested again.
                    pageIndex++
                } else {
                    // After an error response, the next qualifying scroll retries the same page.
                    canLoadMore = true
                    Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<InvoiceDetailModel>?, t: Throwable?) {
                // As before the request: a later scroll asks for the same page again.
                isLoading = false
                canLoadMore = true
                t?.printStackTrace()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * The trip goes out under "schedule", along with whether this is an invoice; the right
     * transition runs after the launch.
     */
    private fun startTripDetail(model: TripModel) {
        Intent(context, TripDetailActivity :: class.java).apply {
            putExtra(AppConstants.TRIP_EXTRA_KEY, AppConstants.TRIP_EXTRA_VALUE)
            putExtra("schedule", model)
            putExtra("isInvoice", invoiceInfo.isInvoice())
            context.startActivity(this)
        }
        applyRightTransition()
    }
}
