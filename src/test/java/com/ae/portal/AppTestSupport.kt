package com.ae.portal

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.ae.portal.view.LandingActivity
import com.ae.stubs.StubServer
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

const val ANDROID_ID = "9774d56d682e549c"

val app: AeApplication get() = RuntimeEnvironment.getApplication() as AeApplication

/** Starts the stand-in servers and points the app's settings at them. */
fun startServers(): StubServer = StubServer.start()

/** Runs the main looper (fake time) and lets the IO threads work until done() or ten seconds pass. */
fun idleUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** Launches the manifest's launcher activity, as the phone's home screen does. */
fun launchApp(): ActivityController<LandingActivity> {
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(LandingActivity::class.java, intent).setup()
}

/** The launcher flow until it opens MainActivity, then MainActivity as that intent starts it. */
fun launchMain(): ActivityController<MainActivity> {
    launchApp()
    var next: Intent? = null
    idleUntil("MainActivity") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
    return Robolectric.buildActivity(MainActivity::class.java, next).setup()
}
