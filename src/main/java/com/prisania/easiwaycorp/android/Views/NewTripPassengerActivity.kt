/*
 * Collects one passenger's name, phone, party size, optional visa choice and optional flight
 * number, then hands them back to the caller as a PassengerInfo result. Launch options come from
 * intent extras, which are read lazily, and a passed-in passenger pre-fills the form. Every text
 * change and visa selection goes through updateConfirmButton, which checks whether the form is
 * complete. The country code can come from the stored user phone, from a pre-filled passenger, or
 * from the search screen answered in onActivityResult.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.NumberPicker
import android.widget.RelativeLayout

import com.prisania.easiway.ewsharedlibrary.Models.Params.PassengerInfo
import com.prisania.easiway.ewsharedlibrary.Models.PickupWarningModel
import com.prisania.easiway.ewsharedlibrary.Models.TRIP_TYPE
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PhoneFormatter
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.R
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import com.rengwuxian.materialedittext.validation.RegexpValidator
import kotlinx.android.synthetic.main.activity_trip_passenger.*

class NewTripPassengerActivity : BaseActivity() {

    // Set only by the spinner mapping or by a pre-filled passenger. A value of 0 means no choice
    // was made, and hasVisaCode treats that as missing.
    private var visaCode: Int = 0
    // Starts at 1 and changes only through the pax dialog or a pre-filled passenger. It also seeds
    // the picker's starting value.
    private var passengerCount = 1

    private fun hasVisaCode(): Boolean {
        return visaCode > 0
    }

    // True for SZHK_CROSS trips or when the needCrossborder extra is set. It decides whether
    // visaBox is shown and whether a visa choice is needed to confirm.
    private fun needsVisa(): Boolean {
        return tripType == TRIP_TYPE.SZHK_CROSS || needCrossBorder
    }

    // Is -1 when the caller passes no limit, and showPaxDialog then caps the picker at 4. For
    // example, an extra of 6 gives a maximum of 6.
    private val maxPassengers: Int by lazy { intent.getIntExtra("maxPassengers", -1) }

    private val tripType: Int by lazy { intent.getIntExtra("trip_type", 0) }

    private val needCrossBorder: Boolean by lazy { intent.getBooleanExtra("needCrossborder", false) }

    private val needPlane: Boolean by lazy { intent.getBooleanExtra("needPlane", false) }

    // A failed read is printed and treated as no warning, so updatePickupWarning receives null.
    private val pickupWarningMessage: PickupWarningModel? by lazy { try { intent.getParcelableExtra<PickupWarningModel>("pickupWarningMessage") } catch(e: Exception) { e.printStackTrace(); null } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_passenger)

        // The order matters here. The spinner and text listeners must exist before
        // populateFromPassenger sets text and selection, so those changes reach
        // updateConfirmButton. The final call re-checks the form once everything is filled.
        setupNavBar()
        setupVisaSpinner()
        setupNameValidation()
        bindListeners()
        populateFromPassenger()
        updateConfirmButton()
    }

    private fun setupNavBar() {
        setNavBarTitleRes(R.string.title_passenger)
        setNavBarLeftButton(BaseActivity.DisplayState.HIDE)
        setNavBarRightButton(BaseActivity.DisplayState.SHOW)
        setNavBarTextButtons(BaseActivity.DisplayState.HIDE)
        setNavBarRightIcon(R.drawable.btn_close_n)
    }

    override fun onNavBarLeftBtnPressed(view: View?) {
        // No left button on this screen.
    }

    override fun onNavBarRightBtnPressed(view: View?) {
        onBackPressed()
    }

    // The close icon and the system back button both end here, so both apply the down transition.
    override fun onBackPressed() {
        super.onBackPressed()
        applyDownTransition()
    }

    private fun setupVisaSpinner() {
        if (needsVisa()) {
            visaBox.showView()
        } else {
            visaBox.hideView()
        }

        val adapter = ArrayAdapter.createFromResource(context, R.array.visa_need_check, R.layout.simple_spinner_item)
        visaSpinner.adapter = adapter
        visaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 1 gives 100 and position 2 gives 140. Position 0, or any other
                // position, gives 0, which blocks confirming while a visa is needed.
                // populateFromPassenger uses the inverse mapping.
                visaCode = when (position) {
                    1 -> 100
                    2 -> 140
                    else -> 0
                }
                updateConfirmButton()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    // Tapping dim clears focus, which fires the focus listeners below so name and phone validation
    // runs. RxTextView.textChanges emits the current text when subscribed, so each text
    // subscription runs updateConfirmButton at once.
    private fun bindListeners() {
        // Dismiss keyboard on background tap
        RxView.clicks(dim).map { Unit }.subscribe(
                { window.currentFocus?.clearFocus(); hideKeyboard(this) },
                { it.printStackTrace() }
        )

        // Confirm button
        RxView.clicks(confirmBtn).map { Unit }.subscribe(
                { returnPassengerResult() },
                { it.printStackTrace() }
        )

        // "Same as booker" toggle
        RxView.clicks(sameField).map { Unit }.subscribe(
                {
                    // The checkbox is flipped by hand because taps land on sameField. Unchecking
                    // keeps whatever the fields already hold and only re-checks the button.
                    sameBtn.isChecked = !sameBtn.isChecked
                    if (sameBtn.isChecked) {
                        nameET.setText(AppPreferences.getString(PrefKey.userName))
                        // libphonenumber splits the stored phone: +85291234567 yields country code
                        // 852 and national number 91234567, shown as +852 and 91234567.
                        val phoneNumber = PhoneNumberUtil.getInstance().parse(AppPreferences.getString(PrefKey.phone),
                                AppConstants.emptyString)
                        countryCode.text = "+${phoneNumber.countryCode}"
                        phoneET.setText(phoneNumber.nationalNumber.toString())
                        // Clearing focus triggers the focus-loss validation of the field that was
                        // being edited.
                        window.currentFocus?.clearFocus()
                    }
                    updateConfirmButton()
                },
                { it.printStackTrace() }
        )

        // Country code picker
        countryField.setOnClickListener {
            // Request code 3 must match the branch in onActivityResult that copies the chosen code
            // into countryCode.
            startSearchActivity(context, 3)
        }

        // Name field validation
        RxTextView.textChanges(nameET).subscribe(
                { updateConfirmButton() },
                { it.printStackTrace() }
        )
        // The name error shows only when the field loses focus, while the button state follows
        // every keystroke.
        nameET.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) nameET.validate()
        }

        // Phone field validation
        RxTextView.textChanges(phoneET).subscribe(
                { updateConfirmButton() },
                { it.printStackTrace() }
        )
        phoneET.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // The returned value is ignored; the call is made so that phoneET gets its error
                // text when the check fails.
                isPhoneValid()
            }
        }

        // Plane field
        RxTextView.textChanges(planeET).subscribe(
                { updateConfirmButton() }
        )

        // Pax dialog
        RxView.clicks(paxText).map { Unit }.subscribe(
                { showPaxDialog() },
                { it.printStackTrace() }
        )
    }

    private fun setupNameValidation() {
        // [\w\W] accepts any character, so only the length is checked: 1 to 25 characters.
        nameET.addValidator(RegexpValidator(resources.getString(R.string.error_name_length), "[\\w\\W]{1,25}"))
    }

    private fun populateFromPassenger() {
        // Plane visibility: the flight number is asked for only when needPlane requires it.
        if (!needPlane) {
            disableViews(planeHeaderTV, planeET)
        } else {
            showViews(planeHeaderTV, planeET)
        }

        // Load existing passenger data if editing
        val passenger: PassengerInfo? = try {
            // This extra is present only when an existing passenger is being edited. A missing or
            // unreadable one leaves the form empty.
            intent.getParcelableExtra<PassengerInfo>("selectedPassenger")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (passenger != null) {
            nameET.setText(passenger.name)

            val phoneNumber = PhoneNumberUtil.getInstance().parse(passenger.phone, AppConstants.emptyString)
            countryCode.text = "+${phoneNumber.countryCode}"
            phoneET.setText(phoneNumber.nationalNumber.toString())

            passengerCount = passenger.memberCount
            paxText.text = passenger.memberCount.toString()

            // The visa choice is restored only when a visa is needed. The codes 100 and 140 map
            // back to positions 1 and 2. Any other code selects position 0, and the spinner
            // listener then sets visaCode to 0.
            if (needsVisa()) {
                visaCode = passenger.visaSelected
                visaSpinner.setSelection(when (visaCode) {
                    100 -> 1
                    140 -> 2
                    else -> 0
                })
            }

            passenger.plane?.let { planeET.setText(it) }
        }

        // Pickup warning
        updatePickupWarning(pickupWarningMessage, pickupWarningBox, pickupWarningTV)
    }

    private fun showPaxDialog() {
        val relativeLayout = RelativeLayout(context)

        with(relativeLayout) {
            val numPicker = NumberPicker(context).apply {
                minValue = 1
                // The range is 1 to maxPassengers, or 1 to 4 when no limit was passed. Wrapping
                // lets the wheel move from the maximum back to 1.
                maxValue = if (maxPassengers != -1) maxPassengers else 4
                // starts at the current count
                value = passengerCount
                wrapSelectorWheel = true
            }

            val relativeParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }

            layoutParams = RelativeLayout.LayoutParams(50, 50)

            addView(numPicker, relativeParams)
        }

        val alertDialogBuilder = AlertDialog.Builder(context).apply {
            setView(relativeLayout)
        }

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(resources.getString(R.string.confirm)) { dialog, id ->
                    // get a reference to the picker from the relativeLayout
                    // remember we added it at position 0 (first item) so.. index = 0
                    val picker = relativeLayout.getChildAt(0) as NumberPicker
                    // Only confirming changes the count. Cancelling leaves the earlier count and
                    // its label as they were.
                    passengerCount = picker.value
                    paxText.text = passengerCount.toString()
                }
                .setNegativeButton(resources.getString(R.string.btn_cancel_reservation)) { dialog, id ->
                    dialog.cancel()
                }

        alertDialogBuilder.create().show()
    }

    // A failed check also sets an error on phoneET. updateConfirmButton calls this on every edit
    // once the name is non-blank, so the error can appear while typing.
    private fun isPhoneValid(): Boolean {
        var isValid = true

        if (!isValidPhoneNumber(countryCode.text.toString(), phoneET.text.toString())) {
            phoneET.error = resources.getString(R.string.error_invalid_phonenumber)
            isValid = false
        }

        return isValid
    }

    // Any failed condition dims the button to 0.3 alpha. For example, a filled name, a valid
    // phone, needPlane true and a blank planeET still give false. A blank name skips the phone
    // check, so no phone error is set then.
    private fun updateConfirmButton() {
        var shouldActivate = true

        // Name
        if (nameET.text.isNullOrBlank()) shouldActivate = false

        // Phone
        if (shouldActivate && !isPhoneValid()) shouldActivate = false

        // Plane
        if (needPlane && (planeET.text.isNullOrBlank())) shouldActivate = false

        // Visa
        if (needsVisa() && !hasVisaCode()) shouldActivate = false

        if (shouldActivate) {
            confirmBtn.enableView(1.0f)
        } else {
            confirmBtn.setViewAlphaOff(0.3f)
        }
    }

    private fun returnPassengerResult() {
        // Rejoins the country code and national number into E.164 form, the reverse of the parsing
        // done when the fields are filled.
        val phone = PhoneFormatter.formatE164(context, countryCode.text.toString(), phoneET.text.toString())

        val pi = PassengerInfo(
                nameET.text.toString(),
                phone,
                passengerCount,
                visaCode,
                planeET.text.toString()
        )

        // The result is stored in the intent that started this activity, so the caller also gets
        // back its original extras alongside the PassengerInfo under resultKey.
        intent.putExtra(AppConstants.resultKey, pi)
        setResult(Activity.RESULT_OK, intent)

        finish()
        applyDownTransition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            3 -> {
                // A result is applied only when its resultKey value equals successCode. The
                // returned code replaces the shown country code, and the phone is then re-checked
                // against it.
                if (data != null && data.getStringExtra(AppConstants.resultKey) == AppConstants.successCode) {
                    countryCode.text = data.getStringExtra("code")
                    updateConfirmButton()
                }
            }
        }
    }

}
