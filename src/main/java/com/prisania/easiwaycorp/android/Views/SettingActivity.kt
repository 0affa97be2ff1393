/*
 * Shows the signed-in user's profile screen, with name, photo, authority title and, for some
 * accounts, the corporate code, all read from AppPreferences. It also links to profile editing,
 * password change, the terms page, code sharing and logout. onCreate sets up the toolbar and click
 * handlers once. refreshProfile runs on every onResume, so values saved on the edit screen appear
 * when the user comes back. Logout clears all preferences before sending the user to login.
 */
package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.prisania.easiway.ewsharedlibrary.Models.AUTHORITY
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.AppConfig
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import config.Region
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        setupToolbar()

        logoutBtn.setTypeface(null, Typeface.NORMAL)
        // The terms entry stays visible only when isEasi6Managed() is true; it is not checked
        // again in onResume, so it keeps this state while the activity lives.
        if (!isEasi6Managed()) {
            termsPolicyField.hideView()
        }

        bindClickListeners()

        versionTv.text = resources.getString(R.string.format_current_version_key, "2.1.10")
    }

    private fun setupToolbar() {
        // Set toolbar
        setNavBarTitleRes(R.string.title_profile)

        // Set button for left nav bar
        setNavBarLeftButton(BaseActivity.DisplayState.SHOW)

        // Set button for right nav bar
        setNavBarRightButton(BaseActivity.DisplayState.HIDE)

        // Set text button for nav bar
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_back_n)
    }

    // Sends the toolbar back button through onBackPressed so it gets the same fade as the hardware
    // back key.
    override fun onNavBarLeftBtnPressed(view: View) {
        onBackPressed()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The fade runs after super.onBackPressed, so it goes with the finish that the call
        // triggers.
        applyFadeTransition()
    }

    override fun onResume() {
        super.onResume()
        // Reading preferences again on each resume picks up changes saved by EditProfileActivity
        // or ChangePasswordActivity.
        refreshProfile()
    }

    private fun refreshProfile() {
        nameTv.text = AppPreferences.getString(PrefKey.userName)

        // Glide loads only when a stored photo URL exists; otherwise photoIv keeps the image from
        // the layout.
        if (AppPreferences.getStringOrNull(PrefKey.profilePhoto) != null) {
            Glide.with(context)
                    .load(AppPreferences.getStringOrNull(PrefKey.profilePhoto))
                    // add default profile pic here
                    .placeholder(resources.getDrawable(R.drawable.profile_default))
                    .centerCrop()
                    .into(photoIv)
        }

        // When no authority is stored, the user is treated as EMPLOYEE.
        val authority = AppPreferences.getInt(PrefKey.authority, AUTHORITY.EMPLOYEE.intVal)
        // The code is shown only for enabled accounts whose authority is at least ADMIN.intVal and
        // strictly below SECRETARY.intVal, since `until` leaves out the upper bound.
        if (AppPreferences.getBoolean(PrefKey.accountEnabled, false) && authority in AUTHORITY.ADMIN.intVal until AUTHORITY.SECRETARY.intVal) {
            // The field and corpCodeBlank are toggled in opposite directions in both branches, so
            // exactly one of them is visible.
            corpCodeField.showView()
            corpCodeBlank.hideView()

            corpCodeTv.text = AppPreferences.getString(PrefKey.corporateCode)
        } else {
            corpCodeField.hideView()
            corpCodeBlank.showView()
        }

        // The stored authority int is mapped to a string resource id for its position title.
        authorityTv.text = resources.getString(authority.getPositionTitle())
    }

    private fun bindClickListeners() {
        editField.setOnClickListener {
            startActivity(Intent(context, EditProfileActivity::class.java))
            applyRightTransition()
        }

        changeField.setOnClickListener {
            startActivity(Intent(context, ChangePasswordActivity::class.java))
            applyRightTransition()
        }

        logoutBtn.setOnClickListener {
            // The first callback does nothing; the second holds the logout steps.
            ConfirmDialog(context, getStringSafe(R.string.notice), getStringSafe(R.string.confirm_logout), {}, {

                // Clearing everything removes the access token, so SplashActivity's isLoggedIn
                // returns false on the next start and routes to login.
                AppPreferences.clearAll()
                startLoginActivity()
                applyFadeTransition()
                // Finishing keeps this screen from staying under the login screen.
                finish()
            }, false).show()
        }

        termsPolicyField.setOnClickListener {
            val i = Intent(context, EasiWebViewActivity::class.java)
            i.putExtra(AppConstants.titleKey, resources.getString(R.string.title_terms_and_policy))
            // The page name includes the locale string from resources, so each localized build
            // opens its own language's terms page.
            val urlStr: String = when (AppConfig.region) {
                Region.Prisania -> "${ApiClient.instance.baseUrl}companies/tos_corp_${resources.getString(R.string.locale)}.html"
                else -> "${ApiClient.instance.baseUrl}companies/tos_corp_${resources.getString(R.string.locale)}.html"
            }
            i.putExtra(AppConstants.loadUrlKey, urlStr)
            startActivity(i)
            applyUpTransition()
        }

        corpCodeField.setOnClickListener {
            val shareStr: String = when (AppConfig.region) {
                Region.Prisania -> getFormattedString(R.string.format_corpcode_share, AppPreferences.getString(PrefKey.corporateCode), "http://download.example/corp")
                else -> getFormattedString(R.string.format_corpcode_share, AppPreferences.getString(PrefKey.corporateCode), "http://download.example/corp")
            }

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareStr)
            sendIntent.type = "text/plain"
            // A chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.empty)))
        }
    }
}
