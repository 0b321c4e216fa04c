/*
 * Pushes a page-load percentage into the WebView progress bar, showing the bar while it is below
 * 100 and hiding it half a second after it reaches 100.
 */
package com.ae.portal

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ChromeProgressUpdate(
    private val activity: MainActivity,
    private val newProgress: Int
) {
    suspend fun CoroutineScope.update() {
        activity.binding.webviewProgress.progress = newProgress
        // Values under 100, negatives included, keep the bar visible.
        if (newProgress < 100) {
            activity.binding.webviewProgress.visibility = View.VISIBLE
        } else {
            val job = launch(Dispatchers.IO) {
                delay(500)
            }
            job.join()
            activity.binding.webviewProgress.visibility = View.GONE
        }
    }
}
