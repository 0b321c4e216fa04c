/*
 * Shows the 901 failure dialog and lets the user pick one of two configuration routes. The
 * fragment builds a Config901ViewMvx, places it in a Material alert dialog and acts as its
 * listener. Each route click stores the chosen index in ConfigUrlProvider, then runs retryAction,
 * then dismisses the dialog. Storing the index first means the retry runs with the newly chosen
 * route.
 */
package com.ae.portal.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.ae.network.urlprovider.ConfigUrlProvider
import com.ae.portal.viewmodel.LandingViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class ConfigFailDialogFragment : DialogFragment(), Config901ViewMvx.Listener {

    @Inject
    lateinit var configUrlProvider: ConfigUrlProvider

    private var viewMvx: Config901ViewMvx?=null

    /**
     * Set by newInstance. If it is null, a click only stores the route and dismisses the dialog.
     */
    var retryAction: (() -> Unit)? = null

    /**
     * Resolved from the activity, so it is the same instance the activity and its other fragments
     * get.
     */
    private val viewModel: LandingViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LandingViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's lifecycleScope, so click collection ends with the fragment.
        viewMvx = Config901ViewMvx(LayoutInflater.from(requireContext()),null,lifecycleScope)
        viewMvx!!.listener = this

        val dialog = MaterialAlertDialogBuilder(requireActivity()).let {
            it.setView(viewMvx!!.rootView)
            it.create()
        }

        // Clears the window background so the inflated layout supplies the visible background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Prevent dismiss on tap outside
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }


    override fun onRoute1Clicked() {
        configUrlProvider.setAndPutLast(0)
        retryAction?.invoke()
        // Allows dismissal even after state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onRoute2Clicked() {
        configUrlProvider.setAndPutLast(1)
        retryAction?.invoke()
        dismissAllowingStateLoss()
    }


    companion object {
        fun newInstance(retryAction: () -> Unit): ConfigFailDialogFragment {
            return ConfigFailDialogFragment().apply {
                this.retryAction = retryAction
            }
        }
    }
}
