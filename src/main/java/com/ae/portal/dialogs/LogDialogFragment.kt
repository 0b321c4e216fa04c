/*
 * Shows a cancelable dialog with a text passed in through its arguments, plus a hidden panel of
 * push IDs. Clicks on the title go to a click collector. When the collector reports a trigger, the
 * FCM token (once it is ready) and the JPush registration ID are shown in their groups. The copy
 * buttons put the text of those views on the clipboard. Every click flow is collected in the
 * fragment's lifecycleScope, so collection ends when the fragment is destroyed.
 */
package com.ae.portal.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.ae.common.firebase.FirebaseHelper
import com.ae.portal.R
import com.ae.portal.ScreenUtils
import com.ae.portal.common.jpush.JPushHelper
import com.ae.portal.databinding.LogBinding
import com.ae.portal.utils.ClickedEventCollector
import com.ae.portal.utils.ClipboardHelper
import com.ae.portal.widget.clicksEventEffect
import com.ae.portal.widget.show
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class LogDialogFragment : DialogFragment() {

    companion object {

        private const val KEY_CONTENT = "KEY_CONTENT"

        /**
         * The content travels in the arguments bundle, so it comes back when the system recreates
         * the fragment.
         */
        fun newInstance(content: String): LogDialogFragment {
            return LogDialogFragment().apply {
                arguments = bundleOf(
                    KEY_CONTENT to content
                )
            }
        }
    }

    @Inject
    lateinit var clipboardHelper: ClipboardHelper

    @Inject
    lateinit var firebaseHelper: FirebaseHelper

    @Inject
    lateinit var clickedEventCollector: ClickedEventCollector

    @Inject
    lateinit var jPushHelper: JPushHelper

    /**
     * Inflated on first access with the fragment's own layoutInflater; after that, onCreateView
     * returns this same root.
     */
    private val logBinding: LogBinding by lazy {
        LogBinding.inflate(layoutInflater)
    }

    /**
     * 85% of the screen width, truncated; for example, a 1080 px screen gives 918. It is first
     * read in onStart, when a context is attached.
     */
    private val width by lazy {
        (ScreenUtils.getScreenWidth(context) * 0.85).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //设置数据
        logBinding.content.text = arguments?.getString(KEY_CONTENT, "")

        logBinding.confirm.clicksEventEffect()
            .onEach {
                dismiss()
            }.launchIn(lifecycleScope)

        //显示Log
        logBinding.logTitle.clicksEventEffect()
            .onEach {
                // Only clicks the collector reports as a trigger show the IDs; other title clicks
                // do nothing.
                if (clickedEventCollector.collectAndCheckIsTrigger()) {
                    if (firebaseHelper.isNeedFcm()) {
                        // The callback fills the FCM row when a token arrives, which may be after
                        // this click handler has returned.
                        firebaseHelper.waitForCompleteSuccessfulToken {
                            logBinding.fcm.text = it
                            logBinding.fcmGroup.show()
                        }
                    }

                    if (jPushHelper.isNeedJPush()) {
                        // Skipped when the fragment is detached, because the ID lookup needs a
                        // Context.
                        context?.let {
                            val jPushRegID = jPushHelper.getJPushRegID(it)

                            logBinding.jpush.text = jPushRegID
                            logBinding.jpushGroup.show()
                        }
                    }
                }
            }.launchIn(lifecycleScope)

        //点击复制
        logBinding.copyFCM.clicksEventEffect()
            .onEach {
                context?.let { ctx ->
                    logBinding.fcm.text?.toString()?.let {
                        clipboardHelper.copyToClipboard(ctx, it)
                    }
                }
            }.launchIn(lifecycleScope)

        logBinding.copyJpush.clicksEventEffect()
            .onEach {
                context?.let { ctx ->
                    logBinding.jpush.text?.toString()?.let {
                        clipboardHelper.copyToClipboard(ctx, it)
                    }
                }
            }.launchIn(lifecycleScope)



        return logBinding.root
    }

    override fun onStart() {
        super.onStart()

        // Runs in onStart because the dialog window exists by then; the width is fixed and the
        // height wraps the content.
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

}
