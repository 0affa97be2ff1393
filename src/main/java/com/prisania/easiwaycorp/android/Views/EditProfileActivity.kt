/*
 * Lets the signed-in user edit their name, email, phone and profile photo, starting from the
 * values stored in AppPreferences. Text watchers and pickers call updateConfirmState, which
 * compares the fields with the stored values to dim or enable the confirm button and to switch its
 * label when the phone differs. On confirm all three fields are validated. A changed phone sends a
 * RegisterParam to the phone certification screen; otherwise a multipart profile update is sent
 * and the returned user is saved. Photos from the gallery or camera go through a square crop, and
 * only the crop result sets photoChanged; photoPath links a camera capture to its result.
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
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.prisania.easiway.ewsharedlibrary.Models.AUTHORITY
import com.prisania.easiway.ewsharedlibrary.Models.Params.RegisterParam
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiwaycommon.Networks.ApiClient
import com.prisania.easiwaycommon.Utils.AppConstants
import com.prisania.easiwaycommon.Utils.AppPreferences
import com.prisania.easiwaycommon.Utils.PhoneFormatter
import com.prisania.easiwaycommon.Utils.PrefKey
import com.prisania.easiwaycorp.android.AppConfig
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.dialogs.ConfirmDialog
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.rengwuxian.materialedittext.validation.RegexpValidator
import config.Flavor
import kotlinx.android.synthetic.main.activity_edit_profile.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class EditProfileActivity : BaseActivity() {
    /**
     * Becomes true only in the crop branch (request 12) after the bitmap is written. It is read by
     * updateConfirmState, submitProfileUpdate and finishWithResult, and is never reset while the
     * activity lives.
     */
    private var photoChanged = false
    /**
     * Recomputed on each updateConfirmState call, so validateAndSubmit acts on the state left by
     * the last text edit, country pick or crop.
     */
    private var phoneChanged = false
    /**
     * Absolute path of the last file made by createImageFile. It is null when the camera file
     * could not be created, and it survives recreation through the "path" key.
     */
    private var photoPath : String? = AppConstants.emptyString

    /**
     * These lazy values are read from preferences once, on first use by updateConfirmState, and
     * stay fixed for the life of the activity.
     */
    private val namePref by lazy { AppPreferences.getString(PrefKey.userName) }
    private val emailPref by lazy {  AppPreferences.getString(PrefKey.email) }
    private val phonePref by lazy { AppPreferences.getString(PrefKey.phone) }



    /**
     * setupListeners runs before populateFields, so each setText fires a text watcher and
     * updateConfirmState. While only the name is filled the phone still counts as changed, and the
     * last setText, on phoneEt, leaves the final button state. The name validator is added after
     * the fields are filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setupToolbar()
        setupListeners()
        populateFields()
        setupNameValidator()
    }

    /**
     * The camera app can cause this activity to be recreated before onActivityResult, so the
     * pending capture path is kept here and read back in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("path", photoPath)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        photoPath = savedInstanceState.getString("path")
    }

    /**
     * View Setups
     */
    private fun setupToolbar() {
        setNavBarTitleRes(R.string.title_profile)
        setNavBarLeftButton(DisplayState.SHOW)
        setNavBarRightButton(DisplayState.HIDE)
        setNavBarTextButtons(DisplayState.HIDE)
        setNavBarLeftIcon(R.drawable.btn_back_n)
    }

    override fun onNavBarLeftBtnPressed(view: View?){
        this.onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closePopup()
    }

    private fun setupListeners() {
        photoIv.setOnClickListener {
            showPhotoDialog()
        }

        confirmBtn.setOnClickListener {
            validateAndSubmit()
        }

        // Request code 3 matches the branch in onActivityResult that copies the returned "code"
        // extra into countryCode.
        countryField.setOnClickListener {
            startSearchActivity(context, 3)
        }

        // Checks run only when focus leaves the field, using the length rule added in
        // setupNameValidator.
        nameEt.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                nameEt.validate()
            }
        }
        nameEt.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateConfirmState()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })


        // Only sets an error when the email is invalid; nothing here clears it, and
        // updateConfirmState does not look at validity.
        emailEt.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val text = emailEt.text
                if (!isValidEmail(text)) {
                    emailEt.setError(getStringSafe(R.string.error_invalid_email))
                }
            }
        }
        emailEt.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { updateConfirmState() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })


        // Validity depends on both the country code text and the national number, so picking
        // another country can change the result without editing phoneEt.
        phoneEt.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val valid = isValidPhoneNumber(countryCode.text.toString(), phoneEt.text.toString())
                if (!valid) {
                    phoneEt.setError(getStringSafe(R.string.error_invalid_phonenumber))
                }
            }
        }
        phoneEt.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { updateConfirmState() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun populateFields() {
        val name = AppPreferences.getString(PrefKey.userName)
        nameEt.setText(name)

        val email = AppPreferences.getString(PrefKey.email)
        emailEt.setText(email)

        // Glide is called only when a photo value is stored; otherwise photoIv keeps the image
        // from the layout.
        if (AppPreferences.getStringOrNull(PrefKey.profilePhoto) != null) {
            Glide.with(context).load(AppPreferences.getStringOrNull(PrefKey.profilePhoto))
                    .placeholder(resources.getDrawable(R.drawable.profile_default))
                    .centerCrop().into(photoIv)
        }

        // Parsing with an empty default region needs the stored phone to carry its + country
        // prefix. For example, "+14155550123" gives country code 1 and national number 4155550123,
        // which fill the two fields.
        val parsed = PhoneNumberUtil.getInstance().parse(AppPreferences.getString(PrefKey.phone), AppConstants.emptyString)
        countryCode.setText("+" + parsed.countryCode)
        phoneEt.setText(parsed.nationalNumber.toString())

        // When no authority is stored, it falls back to the EMPLOYEE value before the title is
        // looked up.
        val authInt = AppPreferences.getInt(PrefKey.authority, AUTHORITY.EMPLOYEE.intVal)
        authorityTv.setText(getStringSafe(getPositionTitle(authInt)))
    }

    private fun setupNameValidator() {
        val errorStr = getStringSafe(R.string.error_name_length)
        // [\w\W] matches any character, so this is purely a length rule of 1 to 25 characters: an
        // empty name fails and a 26-character name fails.
        nameEt.addValidator(RegexpValidator(errorStr, "[\\w\\W]{1,25}"))
    }

    /**
     * Every invalid field gets its error shown, but focus goes only to the first one. scroll turns
     * false after the first failure. For example, a valid name with a bad email and a bad phone
     * focuses emailEt and marks both fields.
     */
    private fun validateAndSubmit() {
        var valid = true
        var scroll = true

        if (!nameEt.validate()) {
            nameEt.requestFocus()
            scroll = false
            valid = false
        }

        val emailText = emailEt.text
        if (!isValidEmail(emailText)) {
            if (scroll) {
                emailEt.requestFocus()
            }
            emailEt.setError(getStringSafe(R.string.error_invalid_email))
            scroll = false
            valid = false
        }

        if (!isValidPhoneNumber(countryCode.text.toString(), phoneEt.text.toString())) {
            if (scroll) {
                phoneEt.requestFocus()
            }
            phoneEt.setError(getStringSafe(R.string.error_invalid_phonenumber))
            scroll = false
            valid = false
        }

        // A changed phone must be verified first, so that path hands the data on instead of
        // submitting. Name, email and photo changes alone are submitted directly.
        if (valid) {
            if (phoneChanged) {
                finishWithResult()
            } else {
                submitProfileUpdate()
            }
        }
    }

    private fun updateConfirmState() {
        // The field values are formatted to E.164 before comparing, so different ways of typing
        // the same number do not count as a change.
        phoneChanged = PhoneFormatter.formatE164(context, countryCode.text.toString(), phoneEt.text.toString()) != phonePref
        val nameChanged = (nameEt.text.toString() != namePref)
        val emailChanged = (emailEt.text.toString() != emailPref)

        // The button drops to alpha 0.3 only when none of the four values differ from what is
        // stored.
        if (!nameChanged && !emailChanged && !phoneChanged && !photoChanged) {
            setViewAlphaOff(confirmBtn, 0.3f)
        } else {
            enableView(confirmBtn, 1.0f)
        }

        if (!phoneChanged) {
            confirmBtn.text = getStringSafe(R.string.confirm)
        } else {
            confirmBtn.text = getStringSafe(R.string.title_verify_mobile_number)
        }
    }

    /**
     * MARK: Network
     */

    private fun finishWithResult() {
        // This does not finish the activity. It packs the edited values, in the same E.164 phone
        // format as updateConfirmState, plus the photo flag into an intent for
        // startCertifyPhoneActivity.
        val paramData = RegisterParam()
        paramData.name = nameEt.text.toString()
        paramData.email = emailEt.text.toString()
        paramData.phone = PhoneFormatter.formatE164(context, countryCode.text.toString(), phoneEt.text.toString())

        var resultIntent = Intent()
        resultIntent.putExtra("dataParam", paramData)
        resultIntent.putExtra("isSetPhoto", photoChanged)
        resultIntent.putExtra(AppConstants.TRIP_EXTRA_KEY, 9)

        startCertifyPhoneActivity(context, resultIntent)
    }

    private fun submitProfileUpdate() {
        showProgress()
        val api = ApiClient.instance.getAuthApi()

        // The photo part is built from getRootDirectory() only when photoChanged is set; otherwise
        // null is passed for that part. Name, email and E.164 phone go as text parts.
        val callProfileUpdate = api.requestProfileUpdate(
                if (photoChanged) MultipartBody.Part.createFormData("photo", getRootDirectory().name, RequestBody.create(MediaType.parse("multipart/form-data"), getRootDirectory())) else null,
                createTextRequestBody(nameEt.text.toString()),
                createTextRequestBody(emailEt.text.toString()),
                createTextRequestBody(PhoneFormatter.formatE164(context, countryCode.text.toString(), phoneEt.text.toString())))

        callProfileUpdate
                .enqueue(object: Callback<UserModel> {
                    override fun onResponse(call: Call<UserModel>?, response: Response<UserModel>?) {
                        hideProgress()
                        val result = response

                        // On success the returned user is saved first. The mandatory dialog's
                        // confirm then brings SettingActivity forward with CLEAR_TOP and
                        // REORDER_TO_FRONT and finishes this screen.
                        if (result != null && result.isSuccessful) {
                            val userInfo = result.body()
                            AppPreferences.saveUser(userInfo)
                            ConfirmDialog(context, null, getStringSafe(R.string.txt_profile_change_success), {}, confirmListener = {
                                val intent = Intent(context, SettingActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                startActivity(intent)
                                finish()
                                applyFadeTransition()
                            }, mandatory = true).show()
                        } else {
                            val errorResponse = result?.errorBody()
                            var message: String
                            try {
                                // Only an error body that is exactly "user_exists" gives the
                                // id-exists message. Any other body, a missing body or a failure
                                // while reading it gives the generic submit error.
                                if (errorResponse?.string() == "user_exists") {
                                    message = getStringSafe(R.string.error_id_exist)
                                } else {
                                    message = getStringSafe(R.string.err_submit)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                message = getStringSafe(R.string.err_submit)
                            }
                            ConfirmDialog(context, null, message, {}, {}, true).show()
                        }
                    }

                    // Any failure of the call, not only a lost connection, ends here and shows the
                    // no-internet toast.
                    override fun onFailure(call: Call<UserModel>?, t: Throwable?) {
                        hideProgress()
                        t?.printStackTrace()
                        Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show()
                    }
                })
    }


    /**
     * MARK: Taking photos
     */

    private fun showPhotoDialog() {
        val items = arrayOf<CharSequence>(getStringSafe(R.string.btn_photo_from_library), getStringSafe(R.string.btn_photo_take))
        val builder = AlertDialog.Builder(this)
        builder.setTitle("")
        // Index 0 opens the gallery picker and index 1 starts the camera with request code 11; the
        // dialog has only these two items.
        builder.setItems(items) { dialog, item ->
            if (item == 0) {
                openImagePicker()
            } else if (item == 1) {
                startImageIntent(11)
            }
        }
        val alert = builder.create()
        alert.show()
    }

    private fun startImageIntent(requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Only request code 11 gets an output file. If createImageFile throws, photoPath is
        // cleared and the camera still starts without EXTRA_OUTPUT, so branch 11 in
        // onActivityResult skips the crop.
        if (requestCode == 11) {
            try {
                val f = createImageFile()
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f))
                // Capture image file path
                photoPath = f.absolutePath
                setResult(Activity.RESULT_OK, intent)
                intent.putExtra("return-data", true)
            } catch (e: IOException) {
                e.printStackTrace()
                photoPath = null
            }
        }

        startActivityForResult(intent, requestCode)
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // File.createTempFile adds random characters after this prefix, so two captures in the
        // same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"

        var storageDir: File

        if (AppConfig.flavor == Flavor.Prisania) {
            storageDir = File(Environment.getExternalStorageDirectory(), getStringSafe(R.string.directory_name))
        } else {
            storageDir = File(Environment.getExternalStorageDirectory(), getStringSafe(R.string.directory_name))
        }

        // The picture directory under external storage is created on first use.
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        val image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        )

        // Both the camera and gallery paths call this, so photoPath always points at the newest
        // file made here.
        photoPath = image.absolutePath

        return image
    }

    /**
     * Request codes: 3 is the country search, 11 the camera, 12 the crop and REQUEST_IMAGE_PICK
     * the gallery; any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            3 -> {
                // The country code is taken only when the search screen reports successCode, and
                // then the button state is recomputed, since the E.164 phone may now differ.
                if (data != null) {
                    val status = data.getStringExtra(AppConstants.resultKey)
                    if (status == AppConstants.successCode) {
                        countryCode.text = data.getStringExtra("code")
                        updateConfirmState()
                    }
                }
            }
            11 -> {
                // photoPath is null when the output file could not be created, and then no crop is
                // started. A cancelled camera leaves its file empty: it is deleted and nothing is
                // cropped.
                if (resultCode != Activity.RESULT_OK) {
                    if (!photoPath.isNullOrEmpty()) File(photoPath).delete()
                } else if (!photoPath.isNullOrEmpty()) {
                    try {
                        val imageUri = Uri.fromFile(File(photoPath))
                        cropImage(imageUri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Crop result: the bitmap comes back in the extras because cropImage asks for
            // return-data. It is shown, written as a quality-100 JPEG, and marks the photo as
            // changed. A crop that brings no picture back changes nothing.
            12 -> if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    // If the crop returns extras without a bitmap under dataKey, the method
                    // returns before anything is shown or saved.
                    val photo = extras.getParcelable<Bitmap>(AppConstants.dataKey) ?: return

                    photoIv.setImageBitmap(photo)

                    val stream: FileOutputStream
                    if (AppConfig.flavor == Flavor.Prisania) {
                        stream = FileOutputStream(getStringSafe(R.string.directory_root))
                    } else {
                        stream = FileOutputStream(getStringSafe(R.string.directory_root))
                    }
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.close()
                    photoChanged = true
                    updateConfirmState()
                }
            }
            // A gallery image is decoded, written as PNG into a new file from createImageFile, and
            // then cropped. PNG is lossless, so the quality value 90 has no effect. Any failure is
            // only logged, and no crop starts.
            REQUEST_IMAGE_PICK -> if (data != null) {
                val uri = data.data
                try {
                    val bm = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    val imageFile = createImageFile()
                    FileOutputStream(imageFile).use { stream ->
                        bm.compress(Bitmap.CompressFormat.PNG, 90, stream)
                    }
                    val imageUri = Uri.fromFile(imageFile)
                    cropImage(imageUri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            else -> return
        }
    }

    /**
     * The crop is asked for a 1:1 area scaled to 256 by 256 and returned as data. Its result comes
     * back under request code 12, where the bitmap is read from the extras.
     */
    private fun cropImage(uri: Uri) {
        var crop = "true"

        val cropIntent = Intent("com.android.camera.action.CROP")
        cropIntent.setDataAndType(uri, "image/*")

        // set crop properties here
        cropIntent.putExtra("crop", crop)

        // Aspect ratio
        cropIntent.putExtra("aspectX", 1)
        cropIntent.putExtra("aspectY", 1)

        // Output size
        cropIntent.putExtra("outputX", 256)
        cropIntent.putExtra("outputY", 256)

        // retrieve data on return
        cropIntent.putExtra("return-data", true)

        // start the activity
        startActivityForResult(cropIntent, 12)
    }
}
