/*
 * Shows invoices grouped by year, loaded page by page from the authenticated API using a cursor.
 * loadInvoices sends cursorId with each request, appends the returned year groups to the adapter
 * and stores the id of the last invoice in them as the next cursor. An empty page sets reachedEnd,
 * which stops further loads until a reset. The scroll listener asks for the next page near the
 * bottom of the list, while onCreate, onResume and pull-to-refresh null the cursor, clear the
 * adapter and reload with reset. The loadInProgress flag keeps at most one request running.
 */
package com.prisania.easiwaycorp.android.Views

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.AbsListView
import android.widget.Toast

import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceYearModel

import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.InvoiceClickListener
import com.prisania.easiwaycorp.android.adapters.InvoiceListAdapter

import kotlinx.android.synthetic.main.activity_invoice_receipt.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InvoiceReceiptActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, InvoiceClickListener {

    private lateinit var invoiceAdapter: InvoiceListAdapter

    /**
     * Guards against overlapping requests; after a successful page it is cleared only 300 ms
     * later.
     */
    private var loadInProgress = false
    /**
     * Set when a page comes back empty; cleared only by loadInvoices(true).
     */
    private var reachedEnd = false
    /**
     * Id of the last invoice received so far; null asks for the first page.
     */
    private var cursorId : String? = null
    private var invoiceKey = AppConstants.invoiceType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invoice_receipt)

        this.setupNavBar()

        this.disarmBackPress()

        this.setupList()

        this.cursorId = null

        this.swipeContainer.setOnRefreshListener(this)

        this.loadInvoices(true)

    }

    private fun setupNavBar() {
        this.setNavBarTitle(resources.getString(R.string.title_invoice_receipt))

        this.setNavBarLeftButton(BaseActivity.DisplayState.SHOW)
        this.setNavBarRightButton(BaseActivity.DisplayState.SHOW)
        this.setNavBarTextButtons(BaseActivity.DisplayState.HIDE)

        this.setNavBarLeftIcon(R.drawable.btn_menu_n)
        this.setNavBarRightIcon(R.drawable.btn_account)
    }

    private fun setupList() {
        this.invoiceAdapter = InvoiceListAdapter(context, this)

        this.invoiceAdapter.clear()

        this.invoiceList.adapter = this.invoiceAdapter

        this.invoiceList.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

                if (view != null) {

                    var topRowVerticalPosition = 0

                    try {
                        topRowVerticalPosition = if (invoiceList != null && invoiceList.getChildAt(0) != null) invoiceList.getChildAt(0).top else 0

                    } catch (ex: Exception) {

                    }

                    if (firstVisibleItem == 0 && topRowVerticalPosition == 0) {
                        //enable refresh
                        swipeContainer.isEnabled = true
                    }
                    else {
                        //disable refresh
                        swipeContainer.isEnabled = false
                    }

                    // near the end of the list: load the next page
                    if (visibleItemCount > 0 && ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1))) {
                        if (!reachedEnd && !loadInProgress) {

                            loadInvoices()
                        }
                    }
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()

        // Resetting the cursor and clearing the adapter together makes the reload start from the
        // first page without duplicating rows.
        this.cursorId = null

        this.invoiceAdapter.clear()

        this.loadInvoices(true)
    }

    override fun onContentChanged() {
        super.onContentChanged()

        try {
            if (this.drawer == null) this.createDrawer(this.invoiceKey)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onNavBarLeftBtnPressed(view: View?) {
        this.openDrawer()
    }

    override fun onNavBarRightBtnPressed(view: View?) {
        showBankAccountDialog()
    }

    override fun onRefresh() {

        val handler = Handler()
        // After one second the spinner stops, the cursor and rows are dropped, and the first page
        // is loaded again with reachedEnd reset.
        handler.postDelayed({

            swipeContainer.isRefreshing = false

            this.cursorId = null

            this.invoiceAdapter.clear()

            this.invoiceAdapter.notifyDataSetChanged()

            this.loadInvoices(true)

        }, 1000) // Delay in millis
    }

    private fun loadInvoices(reset: Boolean = false) {
        if (!loadInProgress) {

            // A reset re-enables loading after the end was reached; a plain call returns here once
            // reachedEnd is set.
            if (reset) {
                reachedEnd = false
            }

            if (reachedEnd) {
                return
            }

            loadInProgress = true

            // Sends 24 and the current cursor, which is null for the first page.
            val call = ApiClient.instance.getAuthApi().getInvoiceReceipt(24, cursorId)

            call.enqueue(object : Callback<Array<InvoiceYearModel>> {
                override fun onResponse(call: Call<Array<InvoiceYearModel>>?, response: Response<Array<InvoiceYearModel>>?) {

                    if (response != null && response.isSuccessful) {
                        val table = response.body()

                        // An empty page also leaves cursorId null below, since there is no last
                        // invoice to take it from.
                        if (table.size == 0) {
                            reachedEnd = true
                        }

                        // For 300 ms after a successful page, scroll events cannot start another
                        // load, even though the new rows are added right away.
                        Handler().postDelayed({

                            loadInProgress = false

                        }, 300)

                        // next page starts after the last invoice of this response
                        this@InvoiceReceiptActivity.cursorId = table.lastOrNull()?.data?.lastOrNull()?.id

                        invoiceAdapter.addItems(table)

                        updateEmptyState()

                    } else {
                        // A null response or a non-successful status shows a load-failure toast
                        // and clears the flag at once, so the next scroll can retry.
                        Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show()

                        loadInProgress = false
                    }
                }

                override fun onFailure(call: Call<Array<InvoiceYearModel>>?, t: Throwable?) {

                    // Network failures clear the flag immediately, so a later scroll or refresh
                    // retries with the same cursor.
                    loadInProgress = false

                    t?.printStackTrace()

                    Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()

                }
            })
        }
    }

    /**
     * Switches between the empty view and the list depending on whether the adapter holds any
     * rows.
     */
    fun updateEmptyState() {
        if (this.invoiceAdapter.count > 0) {
            this.showEmptyState(false)
        }
        else {
            this.showEmptyState(true)
        }
    }

    fun showEmptyState(enabled: Boolean) {
        if (enabled) {
            this.showView(this.emptyView)
            this.hideView(this.invoiceList)
        }
        else {
            this.hideView(this.emptyView)
            this.showView(this.invoiceList)
        }
    }

    /**
     * Called through InvoiceClickListener, which this activity hands to the adapter in setupList.
     */
    override fun onInvoiceClick(view: View, invoice: InvoiceModel) {
        this.showInvoiceDialog(invoice)
    }
}
