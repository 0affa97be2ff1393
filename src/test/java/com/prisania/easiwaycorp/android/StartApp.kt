/*
 * Not a test but a runner: it starts the app on Robolectric against the StandIn server, walks from
 * the splash to login and, after a sign-in, to the booking screen, saving each screen as an image.
 * save() draws an activity's decor view into a bitmap and writes it as a PNG, next() waits for the
 * activity an earlier one started, and open() builds that activity from its intent. The order
 * matters: each screen is opened from the intent the one before it started, so the walk follows
 * the app's own navigation.
 */
package com.prisania.easiwaycorp.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.prisania.easiwaycorp.android.Views.SplashActivity
import com.prisania.testsupport.StandIn
import kotlinx.android.synthetic.main.login_activity.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): runs MyApplication and the launcher SplashActivity on Robolectric against the
 * stand-in server, follows the screens the app opens (splash, login, then the booking screen after signing in
 * as the seed's employee) and saves a PNG of each under target/screens/.
 * Not a test: run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    /**
     * The directory is created when the class is instantiated, before any screen is saved.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    private fun save(activity: Activity, name: String) {
        // An always-true condition, so this is a single call to StandIn.until made before the view
        // is drawn.
        StandIn.until { true }
        val view = activity.window.decorView
        // The bitmap takes the decor view's current size; the activity must already be laid out
        // and visible, since a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect on the file.
        FileOutputStream(File(screens, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screens/$name.png (${activity.javaClass.simpleName})")
    }

    private fun next(from: Activity): Intent {
        var intent: Intent? = null
        // Loops until the activity has started another one; nextStartedActivity also removes it
        // from the queue, so each intent is taken only once.
        StandIn.until { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * The unchecked cast is needed because the class is loaded by name from the intent's
     * component.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible().get()

    @Test
    fun start() {
        println("stand-in server: " + StandIn.start())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().visible().get()
        save(splash, "1-splash")
        // Moves the main looper's clock on by two seconds, so delayed work posted by the splash
        // runs and it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val login = open(next(splash))
        save(login, "2-login")
        // The login fields are reached through Kotlin synthetic view properties of login_activity.
        login.idET.setText("employee")
        login.passwordET.setText("employee1")
        // The booking screen is opened only after this sign-in succeeds, and next() waits for it.
        login.loginBtn.performClick()

        save(open(next(login)), "3-booking")
    }
}
