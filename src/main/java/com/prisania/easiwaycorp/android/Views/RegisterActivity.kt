/*
 * Runs the sign-up screen, where nothing but the corporate code field can be used until a server
 * lookup accepts the typed code. Debounced text events on that field call requestCorporateCode,
 * and its success stores corporateModel, sets corpCodeValid and enables the form. Any edit to the
 * code clears both through the TextWatcher. Fields are checked when they lose focus and again in
 * validateAndSubmit, which hands a RegisterParam to startCertifyPhoneActivity. The photo and card
 * flows run through onActivityResult: library or camera, then crop; card scan, then registerCard.
 * Their outcomes reach the next screen as the photoSet and cardAdded flags.
 */
package com.prisania.easiwaycorp.android.Views

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import com.prisania.easiway.ewsharedlibrary.Models.CorporateModel
import com.prisania.easiway.ewsharedlibrary.Models.EmptyModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.CorporateCodeParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.RegisterParam
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PhoneFormatter
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.AppConfig
import brand.Brand
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.jakewharton.rxbinding.widget.RxTextView
import com.rengwuxian.materialedittext.validation.RegexpValidator
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import kotlinx.android.synthetic.main.activity_register.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class RegisterActivity : BaseActivity() {

    /**
     * The last card the server accepted; it is set only in registerCard's success branch.
     */
    private var creditCard: CreditCard? = null
    /**
     * Sent with the registration intent as "isCardADD"; it turns true only after the server
     * accepts a scanned card.
     */
    private var cardAdded = false
    /**
     * Turns true only after a cropped photo has been written to disk, and is sent as "isSetPhoto".
     */
    private var photoSet = false
    /**
     * Body of the last successful code lookup. While it is null, checkEmailDomain allows any
     * domain and submitRegistration does nothing.
     */
    private var corporateModel: CorporateModel? = null
    /**
     * True only between a successful lookup and the next edit of the code field; validateAndSubmit
     * refuses to submit while it is false.
     */
    private var corpCodeValid = false

    /**
     * Absolute path of the file the camera is told to write into. It is null when that file could
     * not be created. It survives activity recreation under the "path" bundle key, so the camera
     * result can still find the file.
     */
    private var photoPath: String? =  AppConstants.emptyString

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register)

        setupToolbar()
        setupListeners()
        setupValidators()

        // The form is disabled last, after the listeners are attached, so on first show only the
        // code field and its lookup are usable.
        disarmBackPress()
        setPaymentVisible(false)
        setFormEnabled(false)

    }

    private fun setupToolbar() {

        setNavBarTitleRes(R.string.title_signup)
        setNavBarLeftButton(DisplayState.SHOW)
        setNavBarRightButton(DisplayState.HIDE)
        setNavBarTextButtons(DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_back_n)

    }

    private fun setupListeners() {

        // Tapping the dim overlay hides the keyboard and clears focus, which fires the focused
        // field's focus-loss check below. Any exception, such as when no view has focus, is
        // ignored.
        dim.setOnClickListener {
            try {
                hideKeyboard(this)
                window.currentFocus.clearFocus()
            } catch (e: Exception) {
            }
        }

        photoField.setOnClickListener { openPhotoDialog() }

        signUpBtn.setOnClickListener { validateAndSubmit() }

        // Country Search
        countryField.setOnClickListener {
            // 3 is the request code that onActivityResult matches to copy the returned "code" into
            // countryCode.
            startSearchActivity(context, 3)

        }

        // A scanned card that reaches onActivityResult's REQUEST_CARD_SCAN branch is checked there
        // and then sent to registerCard.
        registerPaymentBtn.setOnClickListener { startCardScan() }

        // Each field runs its regex validators from setupValidators when it loses focus, so errors
        // appear as the user moves to the next field.
        loginText.setOnFocusChangeListener({ _, focused ->
            if (!focused) {
                loginText.validate()
            }
        })

        passwordText.setOnFocusChangeListener({ _, focused ->
            if (!focused) {
                passwordText.validate()
            }
        })

        confirmPasswordText.setOnFocusChangeListener({ _, focused ->
            if (!focused) {
                validatePasswordConfirm()
            }
        })

        nameText.setOnFocusChangeListener({ _, focused ->
            if (!focused) {
                nameText.validate()
            }
        })

        emailText.setOnFocusChangeListener({ _, focused ->
            if (!focused) {
                // The domain check runs only for a well-formed address, so at most one email error
                // shows at a time.
                if (!emailText.text.isValidEmail()) {
                    emailText.setError(getStringSafe(R.string.error_invalid_email))
                    emailText.setErrorColor(resources.getColor(R.color.coral))
                } else if (!checkEmailDomain()) {
                    showEmailDomainError()
                }
            }
        })

        phoneText.setOnFocusChangeListener { _, b ->
            if (!b) {
                // The number is checked together with the selected country code, so changing the
                // country can make the same digits valid or invalid.
                if (!isValidPhoneNumber(countryCode.text.toString(),phoneText.text.toString()))
                    phoneText.error = getStringSafe(R.string.error_invalid_phonenumber)
            }
        }

        // CorpCode
        val observable = RxTextView.textChangeEvents(corpCodeText)
        // A lookup is sent only after typing pauses for one second. For example, typing "AB" and
        // then "C" within a second sends one request, for "ABC". Blank text sends nothing, so the
        // form stays disabled.
        observable.debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { textViewTextChangedEvent ->
                            if (!textViewTextChangedEvent.text().isBlank())
                                requestCorporateCode(textViewTextChangedEvent.text().toString())
                        },
                        { throwable ->
                            throwable.printStackTrace()
                        })

        // Unlike the debounced lookup, this runs on every keystroke, so any change drops the
        // previous code's approval at once. The form stays disabled until the next lookup
        // succeeds.
        corpCodeText.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                corpCodeValid = false
                setFormEnabled(false)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
            }
        })

    }

    // Only a password that passes its own validation is compared with the confirmation
    private fun validatePasswordConfirm(): Boolean {
        // When the password itself fails its rule, this returns true and leaves the error to
        // passwordText. For example, "abc" against "abcd" shows the length error, not the
        // mismatch.
        if (passwordText.validate() && passwordText.text.toString() != confirmPasswordText.text.toString()) {
            confirmPasswordText.error = getStringSafe(R.string.error_password_confirm_fail)
            return false
        }
        return true
    }

    // VALIDATION

    private fun setupValidators() {

        // Login needs 3 to 20 word characters (letters, digits, underscore) in a row, so "jo"
        // fails. The password needs 6 to 20, and the name 1 to 25 word characters or spaces.
        loginText.addValidator(RegexpValidator(getStringSafe(R.string.error_id_length), "\\w{3,20}"))
        passwordText.addValidator(RegexpValidator(getStringSafe(R.string.error_password_length), "\\w{6,20}"))
        nameText.addValidator(RegexpValidator(getStringSafe(R.string.error_name_length), "[\\w ]{1,25}"))
        // The code field's error slot starts as a gray notice. It later shows the welcome in teal
        // or the invalid-code message in coral.
        corpCodeText.error = getStringSafe(R.string.txt_notice_corpcode_first)
        corpCodeText.setErrorColor(resources.getColor(R.color.gray_87))
    }

    private fun checkEmailDomain(): Boolean {
        val corp = corporateModel
        if (corp == null || corp.allowed_domains == null) {
            return true
        } else {
            var isValid = false
            val domains = corp.allowed_domains!!
            // An empty list, like a missing one, limits nothing; showEmailDomainError shows no error for it.
            if (domains.isEmpty() || domains[0] == "*") {
                isValid = true
            } else {
                var email = emailText.text.toString()
                email = email.substring(email.indexOf("@") + 1)
                for (s in domains) {
                    if (s == email) {
                        isValid = true
                    }
                }
            }
            return isValid
        }
    }

    /**
     * Returns without an error in the cases where checkEmailDomain allows everything. Otherwise it
     * joins the domains, so ["a.com","b.com"] becomes "a.com, b.com" in the formatted message.
     */
    private  fun showEmailDomainError() {
        val corp = corporateModel
        if (corp == null || corp.allowed_domains == null) {
            return
        } else {
            emailText.setErrorColor(resources.getColor(R.color.coral))
            val domains = corp.allowed_domains!!
            if (domains.size < 1) {
                return
            }
            if (domains[0] == "*") {
                return
            }
            var domain = AppConstants.emptyString
            for ((i, s) in domains.withIndex()) {
                if (i != 0) {
                    domain += ", "
                }
                domain += domains[i]
            }

            emailText.error = getFormattedString(R.string.error_format_valid_email_domains, *arrayOf<Any>(domain))
        }
    }

    /**
     * Runs every check so that all errors show at once. The success flag moves focus only to the
     * first failing field, in the order checked. Clearing focus first also fires the focused
     * field's own focus-loss check.
     */
    private  fun validateAndSubmit() {
        var success = true

        if (window.currentFocus != null) {
            window.currentFocus.clearFocus()
        }

        if (!loginText.validate()) {
            loginText.requestFocus()
            success = false
        }

        if (!passwordText.validate()) {
            if (success) {
                passwordText.requestFocus()
            }
            success = false
        }

        if (!validatePasswordConfirm()) {
            if (success) {
                confirmPasswordText.requestFocus()
            }
            success = false
        }

        if (!nameText.validate()) {
            if (success) {
                nameText.requestFocus()
            }
            success = false
        }

        if (!emailText.text.isValidEmail()) {
            if (success) {
                emailText.requestFocus()
            }
            emailText.error = getStringSafe(R.string.error_invalid_email)
            emailText.setErrorColor(resources.getColor(R.color.coral))
            success = false
        }

        // No message is set here; the code field already shows its notice or its invalid-code
        // error.
        if (!corpCodeValid) {
            if (success) {
                corpCodeText.requestFocus()
            }
            success = false
        }

        if (!isValidPhoneNumber(countryCode.text.toString(),phoneText.text.toString())) {
            if (success) {
                phoneText.requestFocus()
            }
            phoneText.error = getStringSafe(R.string.error_invalid_phonenumber)
            success = false
        }

        // A disallowed domain blocks submission on its own, even when every check above passed.
        if (!checkEmailDomain()) {
            if (success) {
                emailText.requestFocus()
            }
            showEmailDomainError()
        } else if (success) {
            submitRegistration()
        }

    }

    // PHOTO
    //*******************************************************************************
    //* Take Photo
    //*******************************************************************************
    private fun openPhotoDialog() {

        // Index 0 picks from the library and index 1 takes a photo, matching `which` in the click
        // handler below.
        val items = arrayOf<CharSequence>(getStringSafe(R.string.btn_photo_from_library), getStringSafe(R.string.btn_photo_take))

        val builder = AlertDialog.Builder(this)
        builder.setTitle("")
        builder.setItems(items) { _, which ->
            if (which == 0)
                openImagePicker()
            else if (which == 1)
                // 11 is the camera request code; onActivityResult's 11 branch crops or deletes the
                // file.
                launchCamera(11)
        }
        builder.create().show()

    }

    /**
     * An output file is prepared only for request code 11. EXTRA_OUTPUT makes the camera write the
     * full image there. If creating the file fails, photoPath becomes null, the camera still
     * opens, and its result is then ignored.
     */
    private fun launchCamera(requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)


        if (requestCode == 11) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
                photoPath = photoFile.absolutePath
                setResult(Activity.RESULT_OK, intent)
                intent.putExtra("return-data", true)
            } catch (io: IOException) {
                io.printStackTrace()
                photoPath = null
            }

        }
        startActivityForResult(intent, requestCode)
    }


    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // createTempFile adds its own unique digits between this prefix and ".jpg", so two photos
        // taken in the same second still get distinct files.
        val imageFileName = "JPEG_" + timeStamp + "_"
        var storageDir: File
        if (AppConfig.brand == Brand.Prisania)
            storageDir = File(Environment.getExternalStorageDirectory(), getStringSafe(R.string.directory_name))
        else
            storageDir = File(Environment.getExternalStorageDirectory(), getStringSafe(R.string.directory_name))


        // If the folder still cannot be made, createTempFile throws IOException, which
        // launchCamera and the library branch of onActivityResult catch.
        if (!storageDir.exists())
            storageDir.mkdirs()

        val image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        )

        // Save the file path
        photoPath = image.absolutePath
        return image
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onRestoreInstanceState, so a camera result that arrives after recreation
        // still finds its file.
        outState.putString("path", photoPath)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        photoPath = savedInstanceState.getString("path")
    }

    // Server
    private fun requestCorporateCode(code: String?) {
        if (code == null) {
            return
        }
        val param = CorporateCodeParam()
        // The request and the staleness check in onResponse both use the field's current text, not
        // the `code` argument.
        param.code = corpCodeText.text.toString()
        // enqueue runs the call in the background, and Retrofit delivers both callbacks on the
        // Android main thread, so views can be updated directly.
        ApiClient.instance.publicApi.requestCorporateCode(param).enqueue(object :Callback<CorporateModel>{
            override fun onResponse(call: Call<CorporateModel>?, response: Response<CorporateModel>?) {
                // The code was edited while this lookup ran: the lookup of the new code answers for it.
                if (param.code != corpCodeText.text.toString()) return
                // Enabling the form here undoes the TextWatcher's disable. showEmailDomainError
                // then lists the new company's domains under the email field, recoloured gray as a
                // hint rather than an error.
                if (response != null && response.isSuccessful) {
                    corporateModel = response.body()
                    corpCodeValid = true
                    setFormEnabled(true)
                    val msg: String
                    if (AppConfig.brand == Brand.Prisania) {
                        msg = "     " + getFormattedString(R.string.format_welcome_corporate_signup, corporateModel?.name)
                    } else {
                        msg = "     " + getFormattedString(R.string.format_welcome_corporate_signup, corporateModel?.name)
                    }
                    corpCodeText.error = msg
                    corpCodeText.setErrorColor(resources.getColor(R.color.greenish_teal))
                    showEmailDomainError()
                    emailText.setErrorColor(resources.getColor(R.color.gray_87))
                } else {
                    // corpCodeValid stays false, so the form stays disabled until another code is
                    // accepted.
                    corpCodeText.error = getStringSafe(R.string.invalid_corp_code)
                    corpCodeText.setErrorColor(resources.getColor(R.color.coral))
                }
            }

            override fun onFailure(call: Call<CorporateModel>?, t: Throwable?) {
                // A network failure only shows a toast; the code field and form keep their current
                // state.
                t?.printStackTrace()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun submitRegistration() {

        // corporateModel is set together with corpCodeValid, so this return is reached only when
        // no lookup has succeeded.
        val corp = corporateModel ?: return
        val param = RegisterParam()
        param.login = loginText.text.toString()
        param.name = nameText.text.toString()
        param.email = emailText.text.toString()
        param.password = passwordText.text.toString()
        // The local number and the selected country code are combined into one E.164 string.
        param.phone = PhoneFormatter.formatE164(context, countryCode.text.toString(), phoneText.text.toString())
        param.locale = getStringSafe(R.string.locale)
        param.code = corpCodeText.text.toString()
        param.corporate_id = corp.id
        // Either push identifier may be null when it has never been stored in preferences.
        param.channel_id = AppPreferences.getStringOrNull(PrefKey.channelId)
        param.baidu_user_id = AppPreferences.getStringOrNull(PrefKey.baiduPushUserId)
        param.platform = "android"

        val intent = Intent()
        intent.putExtra("dataParam",param )
        intent.putExtra("isSetPhoto",photoSet)
        intent.putExtra("isCardADD",cardAdded)
        intent.putExtra(AppConstants.TRIP_EXTRA_KEY,8)

        startCertifyPhoneActivity(context, intent)


    }

    /**
     * corpCodeText is never disabled here, so the user can always change the code. Buttons are
     * dimmed to 0.3 alpha when off, and the check icon beside the code shows only while the form
     * is enabled.
     */
    private fun setFormEnabled(enabled: Boolean) {
        if (enabled) {
            loginText.isEnabled = true
            passwordText.isEnabled = true
            confirmPasswordText.isEnabled = true
            nameText.isEnabled = true
            emailText.isEnabled = true
            phoneText.isEnabled = true
            loginText.isEnabled = true
            countryField.isClickable = true
            enableView(signUpBtn, 1f)
            enableView(registerPaymentBtn, 1f)

            isCheckedIcn.showView()
        } else {
            loginText.isEnabled = false
            passwordText.isEnabled = false
            confirmPasswordText.isEnabled = false
            nameText.isEnabled = false
            emailText.isEnabled = false
            phoneText.isEnabled = false
            loginText.isEnabled = false
            countryField.isClickable = false
            setViewAlphaOff(signUpBtn, 0.3f)
            setViewAlphaOff(registerPaymentBtn, 0.3f)

            isCheckedIcn.hideView()
        }
    }

    /**
     * The progress indicator stays up until either callback runs. A rejected card shows a dialog
     * whose callbacks do nothing, and any earlier accepted card stays in place.
     */
    private fun registerCard(card: CreditCard) {
        showProgress()

        val param = CardInfoParam()
        param.card_number = card.cardNumber
        param.card_cvv = card.cvv
        param.type = AppConstants.creditCardType
        param.card_expire_year = card.expiryYear
        param.card_expire_month = card.expiryMonth
        ApiClient.instance.publicApi.requestCardTest(param).enqueue(object : Callback<EmptyModel> {

            override fun onResponse(call: Call<EmptyModel>?, response: Response<EmptyModel>?) {

                hideProgress()

                if (response != null && response.isSuccessful) {

                    cardImage.setImageBitmap(card.cardType.imageBitmap(context))

                    app.cardRegisterInfo = card.cardNumber + "/" + card.cvv + "/" + card.expiryYear + "/" + card.expiryMonth

                    creditCard = card

                    cardAdded = true
                    // Only the last four digits are shown, for example "**** - 4242".
                    cardText.text = "**** - " + card.lastFourDigitsOfCardNumber
                    setPaymentVisible(true)
                    Toast.makeText(context, getStringSafe(R.string.txt_card_added_success), Toast.LENGTH_SHORT).show()

                } else {
                    ConfirmDialog(context, null,
                            getStringSafe(R.string.error_card_register),
                            fun() { },
                            fun() { },
                            true).show()
                }
            }

            override fun onFailure(call: Call<EmptyModel>?, t: Throwable?) {
                hideProgress()
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()

            }
        })
    }

    /**
     * The two payment areas are shown one at a time: the add-card prompt before a card is
     * accepted, and the card summary after.
     */
    private fun setPaymentVisible(visible: Boolean) {
        if (visible) {
            paymentAfter.showView()
            paymentBefore.hideView()
        } else {
            paymentAfter.hideView()
            paymentBefore.showView()
        }
    }

    // Activity Result
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Routes each result by request code: 3 is the country list, then card scan, library pick,
        // 11 for the camera and 12 for crop. Library and camera both end in startCrop, and only
        // the crop result sets photoSet.
        when (requestCode) {
        // Country List
            3 -> {
                // The country is applied only when the result carries the success code; otherwise
                // countryCode keeps its old value.
                if (intent != null && intent.getStringExtra(AppConstants.resultKey) == AppConstants.successCode) {
                    countryCode.text = intent.getStringExtra("code")
                }
            }
        // Card Scan
            REQUEST_CARD_SCAN -> {
                if (intent != null && intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    val card = intent.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)
                    // A scan must have a valid expiry and a CVV before the server is asked;
                    // otherwise the same error dialog as a server rejection appears.
                    if (card.isExpiryValid && card.cvv != null) {
                        registerCard(card)
                    } else {
                        ConfirmDialog(context, null,
                                getStringSafe(R.string.error_card_register),
                                fun(){ },
                                fun(){ },
                                true).show()
                    }
                }
            }
        // Picture Library
            REQUEST_IMAGE_PICK -> {
                if (intent != null) {
                    val uri = intent.data
                    try {
                        // The picked image is decoded and re-encoded into a new local file so the
                        // cropper gets a file Uri. PNG is lossless and ignores the quality value.
                        // Any failure is printed and nothing is cropped.
                        val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }


                        val file = createImageFile()
                        FileOutputStream(file).use { fos ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                        }

                        val picUri = Uri.fromFile(file)
                        startCrop(picUri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        // Camera
            11 -> {
                // A local copy of the mutable field lets the null and empty checks smart-cast.
                val  photoPath = photoPath
                // A cancelled camera leaves its file empty: it is deleted and nothing is cropped.
                if (resultCode != Activity.RESULT_OK) {
                    if (photoPath != null && !photoPath.isEmpty()) File(photoPath).delete()
                } else if (photoPath != null && !photoPath.isEmpty()) {
                    try {
                        val picUri = Uri.fromFile(File(photoPath))
                        startCrop(picUri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        // Crop
            12 -> {
                if (intent != null) {
                    val extras = intent.extras
                    if (extras != null) {
                        // A crop that brings no picture back changes nothing.
                        val selectedBitmap = extras.getParcelable<Bitmap>(AppConstants.dataKey) ?: return
                        photoField.setImageBitmap(selectedBitmap)
                        try {
                            val fos: FileOutputStream
                            if (AppConfig.brand == Brand.Prisania) {
                                fos = FileOutputStream("/sdcard/sampleapp/photo_corp.jpg")
                            } else {
                                fos = FileOutputStream("/sdcard/brand/photo.jpg")
                            }
                            // photoSet turns true only after the bitmap is written and the stream
                            // is closed.
                            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            fos.close()
                            photoSet = true
                        } catch (e: IOException) {
                            // The photo folder is missing: the photo is not kept, so none is sent.
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests a square 1:1 crop scaled to 256 by 256, returned as a bitmap in the result.
     * onActivityResult handles it under request code 12.
     */
    private fun startCrop(imageUri: Uri) {

        val cropIntent = Intent("com.android.camera.action.CROP")
        // indicate the image type and Uri
        cropIntent.setDataAndType(imageUri, "image/*")
        // set crop properties here
        cropIntent.putExtra("crop", "true")
        // indicate aspect of desired crop
        cropIntent.putExtra("aspectX", 1)
        cropIntent.putExtra("aspectY", 1)
        // indicate output X and Y
        cropIntent.putExtra("outputX", 256)
        cropIntent.putExtra("outputY", 256)
        // return data
        cropIntent.putExtra("return-data", true)
        // start the activity - we handle returning in onActivityResult
        startActivityForResult(cropIntent, 12)
    }

}
