package com.prisania.easiwaycorp.android.Views

import android.content.Intent
import android.net.Uri
import android.view.View
import com.prisania.easiwaycorp.android.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {

    @Test
    fun currentPasswordIsAskedOnlyWithoutResetToken() {
        val loggedIn = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        assertTrue(loggedIn.findViewById<View>(R.id.currentPasswordEt).isEnabled)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("easiwaycorp://reset?reset_token=abc"))
        val viaLink = Robolectric.buildActivity(ChangePasswordActivity::class.java, link).setup().get()
        assertFalse(viaLink.findViewById<View>(R.id.currentPasswordEt).isEnabled)
    }
}
