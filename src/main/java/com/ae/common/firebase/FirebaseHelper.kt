/*
 * Checks a fixed list of codes and fetches the Firebase Cloud Messaging registration token
 * asynchronously.
 */
package com.ae.common.firebase

import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.scopes.ActivityScoped
import javax.inject.Inject

@ActivityScoped
class FirebaseHelper @Inject constructor() {
    private val list =
        listOf("wp1", "wp2", "wp3", "t18", "p03", "v03")

    /**
     * True only if the fixed list holds "ta2".
     */
    fun isNeedFcm(): Boolean {
        return list.contains("ta2")
    }

    fun waitForCompleteSuccessfulToken(action: (result: String) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            // The action runs only on success; a failed task ends silently.
            if (it.isSuccessful) {
                action(it.result)
            }
        }
    }

    interface TokenCompleteListener {
        fun onComplete(token: String)
    }


}
