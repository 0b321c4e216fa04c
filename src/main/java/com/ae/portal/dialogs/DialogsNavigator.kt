/*
 * Shows app dialogs by adding fragments to the injected FragmentManager. Each add uses
 * commitAllowingStateLoss and no tag.
 */
package com.ae.portal.dialogs

import androidx.fragment.app.FragmentManager

import javax.inject.Inject

class DialogsNavigator @Inject constructor(
    private val fragmentManager: FragmentManager
) {

    fun showLogDialog(content: String) {
        fragmentManager.beginTransaction()
            .add(LogDialogFragment.newInstance(content), null)
            .commitAllowingStateLoss()
    }

    /**
     * No tag is given and nothing checks for an existing dialog, so repeated calls stack separate
     * dialogs.
     */
    fun showConfig901Dialog(retryAction: () -> Unit){
        fragmentManager.beginTransaction()
            .add(ConfigFailDialogFragment.newInstance(retryAction),null)
            .commitAllowingStateLoss()
    }
}
