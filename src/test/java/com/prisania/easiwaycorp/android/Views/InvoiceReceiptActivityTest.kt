/*
 * Exercises the invoice list, the invoice detail screen and the receipt and bank-account dialogs
 * under Robolectric against data seeded into StandInServer. Each test seeds invoices and trips
 * through the helpers and opens the screen. It then drives the main looper with until() and reads
 * the adapters back. setUp must run first, since it starts the server, signs in and saves the
 * fetched user to AppPreferences. The detail test calls setUp again after stopping the server,
 * because seeding and sign-in are needed anew before the retried page can load.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonParser
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceYearModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.BankAccountDialog
import com.prisania.easiwaycorp.android.Views.dialogs.RequestInvoiceDialog
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.activity_invoice_receipt.*
import kotlinx.android.synthetic.main.activity_invoice_receipt_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.time.Duration

/** Invoices and receipts (jobs C21, C22, D3, D4) against the stand-in server's stored invoices and trips. */
@RunWith(RobolectricTestRunner::class)
class InvoiceReceiptActivityTest {

    @Before
    fun setUp() {
        // The server has to be running before sign-in, and sign-in has to finish before
        // corporateFetchMe can answer with the user that the screens read from AppPreferences.
        StandIn.start()
        StandIn.signIn("employee", "employee1")
        AppPreferences.saveUser(ApiClient.instance.authApi.corporateFetchMe().execute().body())
    }

    /** Invoice [id] of the seed's corporation for the month [id] counted from January 2024; the first one paid. */
    private fun invoices(n: Int) = (1..n).forEach { id ->
        val paid = if (id == 1) "\"2024-02-10T10:00:00+08:00\"" else "null"
        // Invoices are numbered by month. For example, id 13 gives year 2024 + 12 / 12 = 2025 and
        // month 12 % 12 + 1 = 1, and id 26 gives February 2026. Only id 1 gets a paid_at.
        StandInServer.store().list("invoices").add(JsonParser().parse("""{"id": $id, "corporate_id": 1, "year": ${2024 + (id - 1) / 12},
            "month": ${(id - 1) % 12 + 1}, "due_date": "2024-02-20T00:00:00+08:00", "paid_at": $paid}"""))
    }

    /**
     * Adds n trips to one invoice, each for 100.0 CNY. Day d gets id 300 + d and a zero-padded
     * January date, so day 25 becomes trip "325" booked on 2024-01-25.
     */
    private fun trips(invoice: Int, n: Int) = (1..n).forEach { day ->
        StandInServer.store().list("trips").add(JsonParser().parse("""{"id": "${300 + day}", "user_id": "101", "invoice_id": "$invoice",
            "status": 60, "booked_at": "2024-01-${"%02d".format(day)}T09:00:00+08:00", "customer_name": "Lin Wei",
            "pay_currency": "CNY", "pay_amount": 100.0}"""))
    }

    /** Runs the main looper, its clock included (the screens hold paging for 300 ms), until [done] holds. */
    private fun until(done: () -> Boolean) = StandIn.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); done() }

    /**
     * Flattens the adapter's year groups into invoice ids in the order shown, so paging and
     * ordering can be checked as one list.
     */
    private fun shownIds(screen: InvoiceReceiptActivity) =
            (0 until screen.invoiceList.adapter.count).flatMap { (screen.invoiceList.adapter.getItem(it) as InvoiceYearModel).data!!.map { it.id } }

    /** The month row of the first invoice shown. */
    private fun firstMonthRow(screen: InvoiceReceiptActivity) = (screen.invoiceList.adapter.getView(0, null, screen.invoiceList)
            .findViewById<LinearLayout>(R.id.itemList)).getChildAt(0)

    @Test
    fun invoicesArePagedAfterTheLastInvoiceShownAndReloadOnRefresh() {
        // 26 invoices are more than the 24 the first wait asks for, so at least one more page has
        // to follow the scroll.
        invoices(26)
        val screen = Robolectric.buildActivity(InvoiceReceiptActivity::class.java).setup().get()
        until { shownIds(screen).size >= 24 }
        // scrolling to the end asks for the page after the last invoice shown, then an empty one
        screen.invoiceList.setSelection(screen.invoiceList.adapter.count - 1)
        until { shownIds(screen).size >= 26 }
        // Newest first: the ids run 26 down to 1 across both pages, with no gap or repeat where
        // the pages meet.
        assertEquals((26 downTo 1).map { it.toString() }, shownIds(screen))

        // a refresh starts again from the newest invoice the server holds
        StandInServer.store().list("invoices").remove(25)
        screen.onRefresh()
        until { shownIds(screen).firstOrNull() == "25" }
    }

    @Test
    fun aMonthOpensItsTripsPageByPageAndATripOpensItsDetail() {
        invoices(1)
        trips(1, 25)
        val screen = Robolectric.buildActivity(InvoiceReceiptActivity::class.java).setup().get()
        until { shownIds(screen).isNotEmpty() }
        val row = firstMonthRow(screen)
        // The month row counts all 25 trips of the invoice, not just the first page of them.
        assertEquals(screen.getString(R.string.trips_string, "25"), row.findViewById<TextView>(R.id.tripCountTv).text.toString())
        // Invoice 1 carries a paid_at, and its row is labelled as a receipt.
        assertEquals(screen.getString(R.string.btn_receipt), row.findViewById<Button>(R.id.invoiceReceiptBtn).text.toString())
        row.performClick()
        val open = shadowOf(screen).nextStartedActivity
        // nextStartedActivity removes the intent it returns, so the intent is kept here and reused
        // to build the detail screen.
        assertEquals("1", open.getParcelableExtra<InvoiceModel>("invoiceInfo")!!.id)

        val opened = Robolectric.buildActivity(InvoiceReceiptDetailActivity::class.java, open).create().start().resume()
        val detail = opened.get()
        assertEquals(detail.getString(R.string.title_payment_receipt), detail.findViewById<TextView>(R.id.navBarTitleTV)!!.text.toString())
        // 20 trips a page, the second follows as the list is scrolled; one header row above them.
        // The second fails to arrive once (server down): the next scroll asks for it again.
        StandIn.until { detail.invoiceDetailList.adapter?.count == 21 }
        // Stopping the server after the first page means the load that visible() starts for the
        // second page fails, and it reports no connection.
        StandInServer.stop()
        opened.visible()
        until { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.internet_not_available) }
        // The server comes back with sign-in and the same invoice and trips, so scrolling again
        // can fetch the missing page.
        setUp(); invoices(1); trips(1, 25)
        detail.invoiceDetailList.setSelection(20)
        // 26 rows are the header plus all 25 trips, so the failed page was requested again and
        // arrived whole.
        until { detail.invoiceDetailList.adapter?.count == 26 }

        // Position 25 is the last row after the header, which here is trip 325.
        detail.invoiceDetailList.performItemClick(null, 25, 0)
        val trip = shadowOf(detail).nextStartedActivity
        assertEquals(TripDetailActivity::class.java.name, trip.component!!.className)
        assertEquals("325", trip.getParcelableExtra<TripModel>("schedule")!!.id)
        assertEquals(AppConstants.TRIP_EXTRA_VALUE, trip.getStringExtra(AppConstants.TRIP_EXTRA_KEY))
        // The default is true, so this passes only when the extra is present and set to false.
        assertFalse(trip.getBooleanExtra("isInvoice", true))
    }

    @Test
    fun theReceiptIsMailedToTheAddressGiven() {
        invoices(1)
        trips(1, 2)
        val screen = Robolectric.buildActivity(InvoiceReceiptActivity::class.java).setup().get()
        until { shownIds(screen).isNotEmpty() }
        firstMonthRow(screen).findViewById<Button>(R.id.invoiceReceiptBtn).performClick()
        // Clicking the receipt button of the month row opens the request dialog for that invoice.
        val dialog = ShadowDialog.getLatestDialog() as RequestInvoiceDialog
        val email = dialog.findViewById<EditText>(R.id.emailET)!!
        // The address field starts filled with the signed-in user's email.
        assertEquals("lin.wei@harbour-trading.example", email.text.toString())

        email.setText("accounts@harbour-trading.example")
        dialog.findViewById<Button>(R.id.confirm)!!.performClick()
        until { !dialog.isShowing }
        assertEquals(screen.getString(R.string.success), ShadowToast.getTextOfLatestToast())
        val mail = StandInServer.store().mails().last().asJsonObject
        assertEquals("accounts@harbour-trading.example", mail.get("to").asString)
        assertEquals("1", mail.get("invoice_id").asString)
        // The billed amount sums the invoice's trips: 2 trips × 100.0 CNY = 200.0.
        assertEquals(200.0, mail.getAsJsonObject("billing_amounts").get("CNY").asDouble, 0.0)
    }

    @Test
    fun aBlankOrRefusedAddressKeepsTheDialogOpen() {
        invoices(1)
        val screen = Robolectric.buildActivity(InvoiceReceiptActivity::class.java).setup().get()
        until { shownIds(screen).isNotEmpty() }
        screen.showInvoiceDialog((screen.invoiceList.adapter.getItem(0) as InvoiceYearModel).data!![0])
        val dialog = ShadowDialog.getLatestDialog() as RequestInvoiceDialog
        val email = dialog.findViewById<EditText>(R.id.emailET)!!
        val send = dialog.findViewById<Button>(R.id.confirm)!!

        email.setText(" ")
        // A blank address is turned down on the device with a toast, before any request.
        send.performClick()
        assertEquals(screen.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast())

        // the server refuses what is not an address: no success, the button is on again
        email.setText("lin.wei")
        send.performClick()
        // The button is disabled while the request is in flight and enabled again once the refusal
        // returns.
        assertFalse(send.isEnabled)
        until { send.isEnabled }
        assertEquals(screen.getString(R.string.err_submit), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // No mail was stored for either attempt, so the refusal left the dialog open and sent
        // nothing.
        assertEquals(0, StandInServer.store().mails().size())
    }

    @Test
    fun theAccountIconShowsTheStoredBankAccount() {
        val screen = Robolectric.buildActivity(InvoiceReceiptActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.navBarRightBtn)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as BankAccountDialog
        // The dialog fills its fields from the bank account stored in AppPreferences.
        assertEquals("Bank of Shenzhen", dialog.findViewById<TextView>(R.id.bankTV)!!.text.toString())
        assertEquals("BKSZCNBS", dialog.findViewById<TextView>(R.id.swiftCodeTV)!!.text.toString())
        dialog.findViewById<View>(R.id.confirm)!!.performClick()
        assertFalse(dialog.isShowing)

        // a stored value that does not parse shows nothing but the load error
        AppPreferences.setString(PrefKey.bankAccountInfo, "[")
        screen.showBankAccountDialog()
        // showBankAccountDialog is called directly here, so the failed parse can be checked
        // without clicking the icon again.
        assertEquals(screen.getString(R.string.fail_data_load), ShadowToast.getTextOfLatestToast())
    }
}
