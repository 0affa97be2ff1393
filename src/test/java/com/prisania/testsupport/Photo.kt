package com.prisania.testsupport

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import org.junit.Assert.assertEquals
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

    fun fromLibrary(screen: Activity, photoView: View) {
        // the phone's storage, which Robolectric lacks; an old photo goes, so only this one can be found
        file.parentFile!!.mkdirs()
        file.delete()
        photoView.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picture = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, png)
        shadowOf(screen.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))

        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        val cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("data", cropped))
    }

    /** What the server answers at the address the app loads the photo from. */
    fun served(address: String): ByteArray = URL(address).readBytes()
}
