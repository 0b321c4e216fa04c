/*
 * Puts text on the system clipboard as a plain-text clip labelled "log", replacing whatever clip
 * was there before.
 */
package com.ae.portal.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import javax.inject.Inject

class ClipboardHelper @Inject constructor() {
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("log", text))
    }
}
