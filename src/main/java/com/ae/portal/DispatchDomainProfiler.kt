/*
 * When AppRepo has dispatch domains, runs the activity's line profiler and shows its result list
 * in the home connection picker; otherwise does nothing.
 */
package com.ae.portal

import com.ae.portal.datamodel.AutoLineData
import com.ae.portal.repo.AppRepo

internal class DispatchDomainProfiler(
    private val activity: MainActivity
) {
    fun start() {
        if (AppRepo.dispatchDomainList.isNotEmpty()) {
            activity.startLineProfiler { list: List<AutoLineData> ->
                activity.showHomeConnectionPicker(list)
            }
        }
    }
}
