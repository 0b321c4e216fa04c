/*
 * Exercises the small helpers on their own: Google and Facebook sign-in callbacks, the
 * advertising-id lookup, the log dialog's title trigger, and the tap counter behind that trigger.
 * Each callback appends a line to `events`, and each test compares the whole list, so both the
 * order of callbacks and their wording are checked. Only the log-dialog test starts the stub
 * server and launches the app; the others run against a bare `AppCompatActivity` or the
 * application.
 */
package com.ae.portal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import com.ae.common.fb.FbHelper
import com.ae.common.google.GoogleHelper
import com.ae.portal.common.adjust.AdjustHelper
import com.ae.portal.dialogs.LogDialogFragment
import com.ae.portal.utils.ClickedEventCollector
import com.facebook.login.LoginResult
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.auth.api.identity.SignInClient
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /**
     * The activity is lazy, so tests that never touch it do not build one.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private val events = mutableListOf<String>()

    @Test
    fun googleSignInResultsReachTheListener() {
        val helper = GoogleHelper()
        helper.init(activity, "client-id")
        helper.registerSignInListener(object : GoogleHelper.SignInListener {
            override fun onSuccess(token: String) { events += "success $token" }
            override fun onCancel() { events += "cancel" }
            override fun onFailure(message: String) { events += "failure $message" }
        })
        helper.onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().putExtra(SignInClient.EXTRA_ID_TOKEN, "token-1")))
        helper.onActivityResult(ActivityResult(Activity.RESULT_OK, Intent()))
        helper.onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        // The three results map in order: an OK result with a token gives success, an OK result
        // without a token gives the failure message, and a cancelled result gives cancel.
        assertEquals(listOf("success token-1", "failure GoogleIdToken is null", "cancel"), events)
    }

    @Test
    fun facebookLoginAnswersTheLastListenerSet() {
        val helper = FbHelper()
        helper.initSdk(app, "app-id")
        for (name in listOf("first", "second")) {
            helper.logInWithReadPermissions(activity, listOf("email"), object : FbHelper.Listener {
                override fun onSuccess(result: LoginResult) { events += "$name success" }
                override fun onFailure(ex: Exception) { events += "$name failure: ${ex.message}" }
                override fun onCancel() { events += "$name cancel" }
            })
        }
        // Both listeners receive the not-available failure, each as its own login call is made. No
        // login is left pending for a later result to answer.
        assertEquals(listOf("first failure: Facebook login is not available on this device",
            "second failure: Facebook login is not available on this device"), events)
    }

    @Test
    fun fetchAdidAnswersTheGoogleIdElseAsksAdjust() {
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).id, AdjustHelper().fetchAdid(app))
        // With the stored id emptied, the test expects `fetchAdid` to stop answering with the
        // Google advertising id.
        app.getSharedPreferences("advertising_id", Context.MODE_PRIVATE).edit().putString("id", "").commit()
        // Adjust's id is null until its SDK has started
        assertEquals("", AdjustHelper().fetchAdid(app))
    }

    @Test
    fun logTitleTriggerKeepsTheFcmAndJPushRowsHidden() {
        startServers()
        val landing = launchApp().get()
        landing.dialogsNavigator.showLogDialog("log")
        idleUntil("the log dialog") { landing.supportFragmentManager.fragments.any { it is LogDialogFragment } }
        val view = landing.supportFragmentManager.fragments.filterIsInstance<LogDialogFragment>().first().requireView()
        // Five taps on the title are one full trigger sequence for the collector tested below. The
        // FCM and JPush groups are still expected to stay `GONE` afterwards.
        repeat(5) { view.findViewById<View>(R.id.logTitle).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, view.findViewById<View>(R.id.fcmGroup).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.jpushGroup).visibility)
    }

    @Test
    fun fifthTapInARowIsTheTrigger() {
        val collector = ClickedEventCollector()
        // The fifth call in a row reports the trigger, and the sixth is false, so the count starts
        // again after a trigger.
        assertEquals(listOf(false, false, false, false, true, false), List(6) { collector.collectAndCheckIsTrigger() })
        repeat(3) { collector.collectAndCheckIsTrigger() }
        // Three taps are made and then 600 ms of fake time pass. The next five calls trigger only
        // on their fifth, so the pause dropped the three earlier taps rather than adding to them.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        assertEquals(listOf(false, false, false, false, true), List(5) { collector.collectAndCheckIsTrigger() })
    }
}
