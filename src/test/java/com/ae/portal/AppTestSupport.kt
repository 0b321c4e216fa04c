/*
 * Shared Robolectric helpers that the portal tests build their flows from: `startServers` brings
 * up the stub server, `launchApp` starts the launcher activity with a fixed device id, and
 * `openMain` waits for the launcher to hand off to `MainActivity` and builds that screen.
 * `idleUntil` is the one waiting primitive all of them rely on. It alternates fake main-looper
 * time with short real sleeps, so that UI callbacks and background IO threads both make progress.
 * The tap, dialog and zip helpers drive menus, list dialogs and download payloads without real
 * input.
 */
package com.ae.portal

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.provider.Settings
import com.ae.portal.view.LandingActivity
import com.ae.stubs.StubServer
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The device id that `launchApp` writes into secure settings; `LandingFlowTest` expects it back,
 * encrypted, as the device UUID.
 */
const val ANDROID_ID = "9774d56d682e549c"

val app: AeApplication get() = RuntimeEnvironment.getApplication() as AeApplication

/** Starts the stand-in servers and points the app's settings at them. */
fun startServers(): StubServer = StubServer.start()

/** Runs the main looper (fake time) and lets the IO threads work until done() or ten seconds pass. */
fun idleUntil(what: String, done: () -> Boolean) {
    // The deadline is wall-clock time, because looper time is fake and would never run out while
    // background threads are still working.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        // Each pass runs 50 ms of fake main-thread time, then sleeps 5 ms of real time so IO
        // threads can post their results before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** Launches the manifest's launcher activity, as the phone's home screen does. */
fun launchApp(): ActivityController<LandingActivity> {
    // This is set before the activity is built, so the launcher's device-id lookup reads this
    // value and not the emulator default.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
    // This throws if the manifest declares no launcher activity for the package.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(LandingActivity::class.java, intent).setup()
}

/** MainActivity as the launcher flow's intent starts it, once the flow opens it. */
fun openMain(): ActivityController<MainActivity> {
    var next: Intent? = null
    // `nextStartedActivity` removes the intent from the queue as it returns it, so the intent is
    // kept here rather than read again afterwards.
    idleUntil("MainActivity") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
    return Robolectric.buildActivity(MainActivity::class.java, next).setup()
}

fun launchMain(): ActivityController<MainActivity> {
    launchApp()
    return openMain()
}

/** A finger down and up on the view, without moving. */
fun tap(view: View) {
    val now = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        // Both events share one timestamp and sit at (5, 5) inside the view, so the view sees a
        // press with no movement rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5f, 5f, 0))
    }
    // Idling runs any click handler the view posted in response to the `ACTION_UP`.
    shadowOf(Looper.getMainLooper()).idle()
}

fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/**
 * The items are read from the adapter, so rows that are scrolled out of view or not yet laid out
 * still appear.
 */
fun dialogItems(): List<String> = latestDialog().listView.let { list -> (0 until list.count).map { list.adapter.getItem(it).toString() } }

fun clickItem(position: Int) {
    val list = latestDialog().listView
    // The row view comes from the adapter, because `performItemClick` needs a view, and the list
    // may not have laid one out yet.
    list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    shadowOf(Looper.getMainLooper()).idle()
}

/** A zip whose entries hold their own names. */
fun zipOf(vararg names: String): ByteArray {
    val bytes = ByteArrayOutputStream()
    // `use` closes the stream, which writes the zip's central directory before the bytes are
    // taken. For example, `zipOf("a.txt")` gives one entry named `a.txt` whose content is the five
    // bytes `a.txt`.
    ZipOutputStream(bytes).use { zip ->
        names.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()); zip.closeEntry() }
    }
    return bytes.toByteArray()
}
