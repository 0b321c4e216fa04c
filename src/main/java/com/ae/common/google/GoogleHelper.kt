/*
 * Drives Google One Tap sign-in and reports the outcome through one SignInListener. init must run
 * first to create the sign-in client and request, and setOntTapLauncher must supply the launcher
 * before signIn. All three are lateinit and throw if read while unset. signIn asks for a pending
 * intent and launches it, and the caller then passes the launcher's result to onActivityResult,
 * which pulls the ID token from it and reports success, failure or cancel.
 */
package com.ae.common.google

import android.app.Activity.RESULT_OK
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import java.util.Date
import javax.inject.Inject

class GoogleHelper @Inject constructor() {
    private lateinit var oneTapClient: SignInClient
    private lateinit var getSignInIntentRequest: GetSignInIntentRequest
    private val TAG = "GoogleHelper"
    private lateinit var oneTapLauncher: ActivityResultLauncher<IntentSenderRequest>

    private var signInListener: SignInListener? = null

    fun init(activity: AppCompatActivity, clientId: String) {
         oneTapClient = Identity.getSignInClient(activity)
        // The nonce is the current time in milliseconds and stays fixed for every sign-in until
        // init runs again.
        getSignInIntentRequest = GetSignInIntentRequest.builder()
            .setNonce(Date().time.toString())
            .setServerClientId(clientId)
            .build()
    }

    fun onActivityResult(result: ActivityResult) {
        // Any result code other than RESULT_OK is reported as a cancel, not a failure.
        if (result.resultCode == RESULT_OK) {
            val data: Intent? = result.data
            try {
                val googleCredential = oneTapClient.getSignInCredentialFromIntent(data)
                if (googleCredential.googleIdToken == null) {
                    signInListener?.onFailure("GoogleIdToken is null")
                } else {
                    signInListener?.onSuccess(googleCredential.googleIdToken!!)
                }
            } catch (e: ApiException) {
                // The ApiException's status is dropped, and the listener gets only a fixed
                // message.
                signInListener?.onFailure("Google sign in failed")
            }
        } else {
            signInListener?.onCancel()
        }
    }

    fun signIn() {
        oneTapClient.getSignInIntent(getSignInIntentRequest)
            .addOnSuccessListener { result: PendingIntent ->
                try {
                    // This runs inside the async success listener, so the launcher must already be
                    // set when the intent arrives; a send failure is logged and then reported.
                    oneTapLauncher.launch(
                        IntentSenderRequest.Builder(result)
                            .build()
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Log.e(TAG, "Couldn't start One Tap UI: ${e.localizedMessage}")
                    signInListener?.onFailure("Google sign in exception: ${e.localizedMessage}")
                }
            }
            .addOnFailureListener { e ->
                signInListener?.onFailure("Google sign in failure: ${e.localizedMessage}")
            }
    }

    fun registerSignInListener(listener: SignInListener) {
        signInListener = listener
    }

    fun setOntTapLauncher(oneTapLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        this.oneTapLauncher = oneTapLauncher
    }

    interface SignInListener {
        fun onSuccess(token: String)

        fun onCancel()

        fun onFailure(message: String)
    }

}
