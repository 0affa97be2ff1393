/*
 * Shows the customer-service contact details and turns taps on the email and phone rows into send
 * and dial intents. onCreate inflates the layout, sets a toolbar whose left button opens the
 * navigation drawer, fills the labels and the stored contact values, then attaches click
 * listeners. The listeners read the stored values only at tap time, so populateContactInfo must
 * run before any tap. The drawer is built from onContentChanged, which setContentView triggers.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import brand.Brand
import com.prisania.easiwaycorp.android.AppConfig
import com.prisania.easiwaycorp.android.R
import kotlinx.android.synthetic.main.activity_customer_center.*

class CustomerCenterActivity : BaseActivity() {

    // These values are readable from outside but are only written by populateContactInfo.
    var emailAddress: String? = null
        private set
    var phoneCn: String? = null
        private set
    var phoneHk: String? = null
        private set

    // Passed to createDrawer to identify this screen in the drawer.
    private val screenName = "customerCenter"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_customer_center)

        setupToolbar()
        populateContactInfo()
        setupClickListeners()
    }

    private fun setupToolbar() {
        setNavBarTitleRes(R.string.title_contact_us)

        setNavBarLeftButton(DisplayState.SHOW)
        setNavBarRightButton(DisplayState.HIDE)
        setNavBarTextButtons(DisplayState.HIDE)

        setNavBarLeftIcon(R.drawable.btn_menu_n)
    }

    override fun onNavBarLeftBtnPressed(v: View) {
        openDrawer()
    }

    // setContentView triggers this callback, so the drawer is created right after the layout is
    // inflated. The null check keeps a later content change from building a second drawer, and
    // errors are logged so the screen still opens.
    override fun onContentChanged() {
        super.onContentChanged()
        try {
            if (drawer == null) {
                createDrawer(screenName)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun populateContactInfo() {
        if (AppConfig.brand == Brand.Prisania) {
            subTitleTV.text = getStringSafe(R.string.cs_subtitle)
            emailTV.text = getStringSafe(R.string.email_company)
            contactFieldCn.text = getStringSafe(R.string.phone_company_cn)
            contactField.text = getStringSafe(R.string.phone_company)
            addressTV.text = getStringSafe(R.string.callcenter_address)

            // The email address is sent from the same resource that is displayed, while the dial
            // numbers are fixed literals separate from the displayed phone resources.
            this.emailAddress = getStringSafe(R.string.email_company)
            this.phoneCn = "+86-4000000000"
            this.phoneHk = "+852-00000000"
        } else {
            subTitleTV.text = getStringSafe(R.string.cs_subtitle)
            emailTV.text = getStringSafe(R.string.email_company)
            contactFieldCn.text = getStringSafe(R.string.phone_company_cn)
            contactField.text = getStringSafe(R.string.phone_company)
            addressTV.text = getStringSafe(R.string.callcenter_address)

            this.emailAddress =getStringSafe(R.string.email_company)
            this.phoneCn = "+86-4000000000"
            this.phoneHk = "+852-00000000"
        }
    }

    private fun setupClickListeners() {
        emailField.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND).apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                // EXTRA_EMAIL expects an array of recipients, so the single address is wrapped in
                // one.
                putExtra(Intent.EXTRA_EMAIL, arrayOf(this@CustomerCenterActivity.emailAddress))
                putExtra(Intent.EXTRA_SUBJECT, getStringSafe(R.string.app_name))
            }

            // The chooser lets the user pick a mail-capable app every time; its title is left
            // empty.
            startActivity(Intent.createChooser(intent, ""))
        }

        contactFieldCn.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                // ACTION_DIAL only opens the dialer with the tel: number filled in and does not
                // place the call.
                data = Uri.parse("tel:${this@CustomerCenterActivity.phoneCn}")
            }
            startActivity(intent)
        }

        contactField.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:${this@CustomerCenterActivity.phoneHk}")
            }
            startActivity(intent)
        }
    }

}
