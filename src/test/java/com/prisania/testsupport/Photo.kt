/*
 * Plays the user's side of setting a profile photo under Robolectric. fromLibrary taps the photo
 * view, picks item 0 of its dialog and answers the screen's ACTION_GET_CONTENT request with a
 * content URI whose bytes are a 320x240 blue PNG. It then answers the crop request that follows
 * with the cropped bitmap under extra "data". fromCamera makes MediaScan the media store, picks
 * item 1 and hands back the camera request and its output file, leaving the photo and the result
 * to the caller.
 */
package com.prisania.testsupport

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

/** A profile photo set as a user sets it: the source dialog, the library's picture, the crop's bitmap. */
object Photo {
    /** The file both photo screens write the cropped photo to (string directory_root). */
    val file = File("/sdcard/brand/photo.jpg")

    /** [cropped] null: the crop answers without a picture. */
    fun fromLibrary(screen: Activity, photoView: View,
                    cropped: Bitmap? = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }) {
        // the phone's storage, which Robolectric lacks; an old photo goes, so only this one can be found
        file.parentFile!!.mkdirs()
        file.delete()
        photoView.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // This takes the pick request off the record, so the call below returns the crop request
        // the screen starts next.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // This address only has to match the one registered below, through which the screen reads
        // the picture.
        val picture = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream()
        // PNG ignores the quality argument. The picture is 320x240, unlike the 256x256 default
        // crop, so a saved photo's size shows which bitmap the screen kept.
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, png)
        shadowOf(screen.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))

        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("data", cropped))
    }

    /** Takes a photo from [photoView]'s dialog: the camera's request and the file it is to write the photo to. */
    fun fromCamera(screen: Activity, photoView: View): Pair<Intent, File> {
        // Registered before the tap, so media-store calls the screen makes from then on reach
        // MediaScan.
        Robolectric.setupContentProvider(MediaScan::class.java, MediaStore.AUTHORITY)
        photoView.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // This takes the request off the record, so the caller must answer with receiveResult on
        // the returned intent; Booking.deliver would not find it.
        val camera = shadowOf(screen).nextStartedActivityForResult.intent
        // Fails when the request carries no EXTRA_OUTPUT or its URI has no path.
        return camera to File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
    }

    /** The phone's media store, which Robolectric lacks: Android has it scan the file a camera is handed; here it answers the file's own address. */
    class MediaScan : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg!!))) }
        override fun onCreate() = true
        /**
         * The other operations answer nothing (no cursor, no row, no type), so only call gives the
         * screen something.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** What the server answers at the address the app loads the photo from. */
    fun served(address: String): ByteArray = URL(address).readBytes()
}
