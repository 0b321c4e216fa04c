/*
 * Forwards the received AutoLineData list to the home connection picker with the extra flag true.
 */
package com.ae.portal

import com.ae.portal.datamodel.AutoLineData

internal class HomeConnectionCallback(
    private val activity: MainActivity
) : (List<AutoLineData>) -> Unit {
    override fun invoke(list: List<AutoLineData>) {
        activity.showHomeConnectionPicker(list, true)
    }
}
