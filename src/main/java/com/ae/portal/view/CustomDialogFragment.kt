/*
 * newInstance keeps the layout id in the arguments and the callback in a plain field. onCreateView
 * inflates that id and hands the view to the callback before returning it. The arguments survive
 * recreation but the field does not, so a recreated dialog shows its layout without the callback's
 * changes. Using the constructor directly makes requireArguments throw.
 */
package com.ae.portal.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * A dialog that shows one layout and hands its view to the caller to fill in.
 */
class CustomDialogFragment : DialogFragment() {

    interface CustomDialogCallback {
        fun onGetView(view: View, dialogFragment: CustomDialogFragment)
    }

    private var callback: CustomDialogCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(requireArguments().getInt(KEY_LAYOUT), container, false)
        callback?.onGetView(view, this)
        return view
    }

    companion object {
        private const val KEY_LAYOUT = "KEY_LAYOUT"

        fun newInstance(layoutId: Int, callback: CustomDialogCallback): CustomDialogFragment {
            return CustomDialogFragment().apply {
                arguments = bundleOf(KEY_LAYOUT to layoutId)
                this.callback = callback
            }
        }
    }
}
