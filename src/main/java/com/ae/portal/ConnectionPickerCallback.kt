/*
 * Callback that closes the given dialog first, then hands the received AutoLineData list to the
 * activity's home connection picker.
 */
package com.ae.portal

import android.content.DialogInterface
import com.ae.portal.datamodel.AutoLineData

internal class ConnectionPickerCallback(
    private val dialog: DialogInterface,
    private val activity: MainActivity
) : (List<AutoLineData>) -> Unit {
    override fun invoke(it: List<AutoLineData>) {
        dialog.dismiss()
        activity.showHomeConnectionPicker(it)
    }
}
