/*
 * State lives in the instance, so each injected collector counts on its own. For example, taps at
 * 0, 400, 800, 1200 and 1600 ms return true on the last one, while a 600 ms pause resets the run
 * to 1.
 */
package com.ae.portal.utils

import android.os.SystemClock
import javax.inject.Inject

/**
 * Counts taps in a row: the fifth tap, each within 500 ms of the one before, is a trigger and starts
 * the count again.
 */
class ClickedEventCollector @Inject constructor() {
    private var count = 0
    private var lastClickTime = 0L

    fun collectAndCheckIsTrigger(): Boolean {
        val now = SystemClock.uptimeMillis()
        count = if (count > 0 && now - lastClickTime <= MAX_GAP_MS) count + 1 else 1
        lastClickTime = now
        if (count < TRIGGER_COUNT) return false
        count = 0
        return true
    }

    private companion object {
        const val TRIGGER_COUNT = 5
        const val MAX_GAP_MS = 500L
    }
}
