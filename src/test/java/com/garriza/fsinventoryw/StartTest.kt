/*
 * Finds the one launcher activity that the manifest declares for this package and starts it. It
 * then checks that nothing else starts before 3000 ms of main-looper time. At 3000 ms, the splash
 * must finish and start WelcomeActivity.
 */
package com.garriza.fsinventoryw

import android.app.Activity
import android.content.Intent
import com.garriza.fsinventoryw.acra.ApplicationClass
import com.garriza.fsinventoryw.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the app as Android does: its application class, then the launcher activity of the manifest. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensWelcomeAfterThreeSeconds() {
        assertTrue(app is ApplicationClass)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test unless exactly one launcher activity matches.
        val launcher = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
        val splash = launch(launcher, main)
        println("Started: ${splash.javaClass.simpleName}")

        // 2900 ms shows that nothing starts early; the next 100 ms reaches 3000 ms, by which point
        // the next screen must have been started.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertNull(nextStarted())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val next = nextStarted()!!
        // The started intent is run as a real activity to check which screen ends up in front.
        val front = launch(next.component!!.className, next)
        println("In front after the splash: ${front.javaClass.simpleName}")

        assertTrue(splash.isFinishing)
        assertEquals(WelcomeActivity::class.java, front.javaClass)
    }

    /**
     * Builds an activity known only by its class name and runs it through setup, because the
     * manifest lookup yields a name rather than a class.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(name: String, intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
}
