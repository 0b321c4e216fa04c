/*
 * Runs each helper once inside a bare Robolectric activity and prints the outcome through the
 * listeners it registers. The Google part replaces the launcher set through setOntTapLauncher with
 * a local one, so signIn's launch lands straight in onActivityResult with whatever answer holds.
 * The signal part installs SingletonSignalHandler for SIGHUP and raises it in this process.
 */
package com.ae.portal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.ae.common.fb.FbHelper
import com.ae.common.google.GoogleHelper
import com.ae.portal.common.adjust.AdjustHelper
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.identity.SignInClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signals.SingletonSignalHandler
import sun.misc.Signal

/**
 * The helpers' example (README): drives FbHelper, GoogleHelper, AdjustHelper and SingletonSignalHandler as
 * the app's other screens would, on the stand-ins of stubs/, and prints what each answers.
 */
@RunWith(RobolectricTestRunner::class)
class HelpersExample {

    @Test
    fun example() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val fb = FbHelper()
        fb.initSdk(activity, "fb-app-id")
        println("FbHelper initialized: ${fb.isInitialized()}")
        fb.logInWithReadPermissions(activity, listOf("email"), object : FbHelper.Listener {
            override fun onSuccess(result: LoginResult) = println("Facebook login: success")
            override fun onFailure(ex: Exception) = println("Facebook login: failure (${ex.message})")
            override fun onCancel() = println("Facebook login: cancelled")
        })

        val google = GoogleHelper()
        google.init(activity, "server-client-id")
        google.registerSignInListener(object : GoogleHelper.SignInListener {
            override fun onSuccess(token: String) = println("Google sign-in: success, token $token")
            override fun onCancel() = println("Google sign-in: cancelled")
            override fun onFailure(message: String) = println("Google sign-in: failure ($message)")
        })
        // The sign-in UI is not on this machine: this launcher answers the sign-in intent as a user would.
        var answer = ActivityResult(Activity.RESULT_OK, Intent().putExtra(SignInClient.EXTRA_ID_TOKEN, "id-token-123"))
        // Only launch does work. unregister is empty, and getContract returns the intent-sender
        // contract.
        google.setOntTapLauncher(object : ActivityResultLauncher<IntentSenderRequest>() {
            override fun launch(input: IntentSenderRequest, options: ActivityOptionsCompat?) {
                println("Google sign-in intent: ${input.intentSender}")
                google.onActivityResult(answer)
            }
            override fun unregister() {}
            override fun getContract(): ActivityResultContract<IntentSenderRequest, *> = ActivityResultContracts.StartIntentSenderForResult()
        })
        // This makes three sign-ins in turn: OK with a token, then cancelled, then OK with no
        // token. The null entry stops the loop after the third.
        for (next in listOf(ActivityResult(Activity.RESULT_CANCELED, null), ActivityResult(Activity.RESULT_OK, Intent()), null)) {
            google.signIn()
            shadowOf(Looper.getMainLooper()).idle() // the Task answers on the main thread
            answer = next ?: break
        }

        println("AdjustHelper.fetchAdid: ${AdjustHelper().fetchAdid(activity)}")

        Signal.handle(Signal("HUP"), SingletonSignalHandler.instance)
        // Signal.raise sends SIGHUP to this JVM itself.
        Signal.raise(Signal("HUP"))
        // The JVM runs signal handlers on their own thread, so the sleep gives the handler time to
        // run before the next line prints.
        Thread.sleep(200)
        println("SIGHUP taken by SingletonSignalHandler; the process goes on")
    }
}
