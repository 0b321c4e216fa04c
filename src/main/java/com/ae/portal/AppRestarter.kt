/*
 * Relaunches the app's launch activity with CLEAR_TOP after waiting one second in a child
 * coroutine, so it must be called from inside a coroutine scope.
 */
package com.ae.portal

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AppRestarter(
    private val activity: MainActivity
) {
    suspend fun CoroutineScope.restart() {
        val job = launch(Dispatchers.IO) {
            delay(1000)
        }
        job.join()
        val intent = activity.baseContext.packageManager
            .getLaunchIntentForPackage(activity.baseContext.packageName)
        // The non-null assertion throws if the package manager returns no launch intent for this
        // package.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }
}
