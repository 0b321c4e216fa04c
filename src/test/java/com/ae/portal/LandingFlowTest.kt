package com.ae.portal

import android.widget.ProgressBar
import android.widget.TextView
import com.ae.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingFlowTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServers()
    }

    @Test
    fun launcherShowsVersionsAndCountsUpToTheMainScreen() {
        val activity = launchApp().get()
        assertEquals("Android Version: 15\nApp Version: v1.0.0", activity.findViewById<TextView>(R.id.landingVersion).text.toString())

        idleUntil("MainActivity") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.landingProgress).progress)
        assertEquals("100%", activity.findViewById<TextView>(R.id.landingProgressText).text.toString())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
