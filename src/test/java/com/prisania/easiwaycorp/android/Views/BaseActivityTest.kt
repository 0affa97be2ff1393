/*
 * Checks behaviour inherited from BaseActivity, through ForgotPasswordActivity and through a plain
 * BaseActivity: the nav bar's title and buttons, a confirm button turned on by input, and a back
 * press that must be repeated when disarmed.
 */
package com.prisania.easiwaycorp.android.Views

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.prisania.easiwaycorp.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /**
     * BaseActivity itself can be built and set up without a subclass.
     */
    private fun bare() = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    @Test
    fun forgotPasswordNavBarAndConfirmFollowTheScreen() {
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        // The nav bar title follows the screen, and the left button is hidden but still takes up
        // its space.
        assertEquals(screen.getString(R.string.title_new_password), screen.findViewById<TextView>(R.id.navBarTitleTV)!!.text.toString())
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.navBarLeftBtn)!!.visibility)

        // confirm is dimmed and off until three characters are typed
        val confirm = screen.findViewById<Button>(R.id.confirmBtn)!!
        assertFalse(confirm.isEnabled)
        // Alpha 0.3 is the dimmed look; it returns to 1.0 once the button is enabled.
        assertEquals(0.3f, confirm.alpha)
        // Typing three characters enables the button; the test shows no count below three doing
        // so.
        screen.findViewById<EditText>(R.id.accountIdEt)!!.setText("abc")
        assertTrue(confirm.isEnabled)
        assertEquals(1.0f, confirm.alpha)

        // the close icon (layout onClick) goes through the base left-button behaviour: back
        screen.findViewById<View>(R.id.navBarRightBtn)!!.performClick()
        // The right close icon finishes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun disarmedBackAsksOnceBeforeLeaving() {
        val activity = bare()
        // Once disarmed, the first back press only warns the user.
        activity.disarmBackPress()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.txt_press_back_again), ShadowToast.getTextOfLatestToast())
        // A second press finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
