package com.app.ganggoubao

import android.app.Activity
import android.content.Intent
import com.app.ganggoubao.app.App
import com.privovel.mengzu.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test run): starts the server stand-in, points the app at it and
 * launches the manifest's launcher activity, then prints each screen the app goes to with its visible texts.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        println("server stand-in: ${server.url}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The location SDK has no service here: the start hears what a phone without a fix reports.
        locate(splash, noFix())
        var activity: Activity = splash
        while (true) {
            var intent: Intent? = null
            try {
                idleUntil("the next screen", 3000) { intent = shadowOf(App.sApplication).nextStartedActivity; intent != null }
            } catch (e: AssertionError) {
                println("== ${activity.javaClass.name}")
                texts(activity).forEach { println("   $it") }
                return
            }
            println("== ${activity.javaClass.name} -> ${intent!!.component!!.className}")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent!!.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
        }
    }
}
