/*
 * Runs the startup sequence of the landing screen and animates a progress bar that, on reaching
 * 100, opens MainActivity and finishes this screen. onCreate inflates the layout and calls
 * startInitFlow, which loads the app config, then the domain host type through loadDWJT, then
 * checks JSON and version with both results. Update and JSON-failure outcomes go to
 * handleFlowStatus, which shows dialogs; any other outcome starts the resource download, whose
 * result also goes through handleFlowStatus. Each step calls progressControl with a higher target,
 * and each call cancels the previous animation job so one job moves the bar at a time.
 */
package com.ae.portal.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ae.common.device.DeviceHelper
import com.ae.portal.AeApplication
import com.ae.portal.MainActivity
import com.ae.portal.R
import com.ae.portal.Utils
import com.ae.portal.databinding.ActivityLandingCustomBinding
import com.ae.portal.databinding.DialogTitleMessageBinding
import com.ae.portal.datamodel.AutoLineType
import com.ae.portal.datamodel.FlowStatusType
import com.ae.portal.dialogs.DialogsNavigator
import com.ae.portal.repo.AppRepo
import com.ae.portal.repo.Result
import com.ae.portal.viewmodel.LandingViewModel
import com.ae.portal.widget.clicksEffectFlow
import com.ae.portal.widget.printThreadInfo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class LandingActivity : Hilt_LandingActivity() {

    /**
     * Set in onCreate and used as the context for the MainActivity intent once the bar reaches
     * 100.
     */
    private var mContext: Context? = null
    private lateinit var binding: ActivityLandingCustomBinding
    /**
     * The running bar animation; each progressControl call cancels it and stores its replacement.
     */
    private var progressJob: Job? = null

    @Inject
    lateinit var dialogsNavigator: DialogsNavigator

    @Inject
    lateinit var deviceHelper: DeviceHelper

    /**
     * Created on first use, which happens inside coroutines started after onCreate.
     */
    private val viewModel: LandingViewModel by lazy {
        ViewModelProvider(this)[LandingViewModel::class.java]
    }

    /**
     * Needs binding to be inflated first; setting progress to 0 makes the first progressControl
     * call count up from zero.
     */
    private fun buildUI() {
        binding.landingVersion.text = String.format("Android Version: %s\nApp Version: v%s", Build.VERSION.RELEASE, Utils.getVersion())
        binding.landingVersion.visibility = View.VISIBLE
        binding.landingMessage.isVerticalScrollBarEnabled = true
        binding.landingMessage.movementMethod = ScrollingMovementMethod()
        binding.landingProgress.progress = 0
    }

    @SuppressLint("HardwareIds")
    private fun getTeleInfo() {
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val countryiso = tm.simCountryIso
        println("countryiso:$countryiso")

        val simOperator = tm.simOperator
        println("simOperator:$simOperator")

        val simOperatorName = tm.simOperatorName
        println("simOperatorName:$simOperatorName")

        println("simState:${tm.simState}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs as a separate coroutine, so deviceUUID may be assigned after the rest of onCreate
        // has run.
        lifecycleScope.launchWhenCreated {
            AppRepo.deviceUUID = deviceHelper.getDeviceUUIDFlow(this@LandingActivity)
        }

        mContext = this

        // Must be assigned before buildUI and before any coroutine reaches progressControl, which
        // reads binding.
        binding = ActivityLandingCustomBinding.inflate(layoutInflater)

        // Let the app draw its own status bar background
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        setContentView(binding.root)
        buildUI()
        // Called last because its coroutine drives the bar through binding.
        startInitFlow()
    }

    /**
     * Awaits the deferred host lookup and passes the resulting AutoLineType to callBack inside a
     * lifecycleScope coroutine.
     */
    private fun loadDWJT(callBack: (AutoLineType) -> Unit) {
        lifecycleScope.launchWhenCreated {
            callBack(viewModel.initDomainHostAsync().await())
        }
    }

    /**
     * Waits until the activity is resumed; also re-run by the retry in the JSON-failure dialog.
     * The bar targets are 10 before the config load, 20 after it succeeds, 50 after the host type
     * and 90 when the download starts.
     */
    private fun startInitFlow() {
        lifecycleScope.launchWhenResumed {
            progressControl(10)
            val config = viewModel.getOnlyAppConfig()
            if (config is Result.Success) {
                progressControl(20)
                loadDWJT { infraType ->
                    progressControl(50)
                    // Only UpdateAvailable, ForceUpdate and JsonFailed stop for a dialog; every
                    // other status goes straight to the resource download.
                    when (val type = viewModel.checkJsonAndVersion(config.data, infraType)) {
                        FlowStatusType.UpdateAvailable, FlowStatusType.ForceUpdate, FlowStatusType.JsonFailed -> {
                            handleFlowStatus(type)
                        }
                        else -> {
                            startResDownload()
                        }
                    }
                }
            } else {
                // A config result that is not Success is handled like a JSON failure.
                handleFlowStatus(FlowStatusType.JsonFailed)
            }
        }
    }

    /**
     * Passes the application's checkSumNew to resourceDownloadAsync as the old checksum and hands
     * the awaited status to handleFlowStatus; also the cancel path of the optional update dialog.
     */
    internal fun startResDownload() {
        lifecycleScope.launchWhenCreated {
            progressControl(90)
            val oldCheckSum = AeApplication.instance().checkSumNew
            handleFlowStatus(viewModel.resourceDownloadAsync(oldCheckSum).await())
        }
    }

    internal fun handleFlowStatus(flowStatusType: FlowStatusType) {
        when (flowStatusType) {
            FlowStatusType.UpdateAvailable -> {
                showMessageDialog(
                    getString(R.string.upgrade),
                    getString(R.string.new_version_available) + " " + AppRepo.latestVersion,
                    true
                ) {
                    // Cancel skips the update and carries on with the download; confirm opens the
                    // download URL only if it is non-empty and leaves the dialog open.
                    when (it) {
                        R.id.txtCancel -> {
                            startResDownload()
                        }
                        R.id.txtConfirm -> {
                            val urlStr = AppRepo.appDownloadUrl
                            if (urlStr.isNotEmpty()) {
                                openExternalUrl(urlStr)
                            }
                        }
                    }
                }
            }
            // No cancel button is shown, so the startup flow does not continue from here.
            FlowStatusType.ForceUpdate -> {
                showMessageDialog(
                    getString(R.string.upgrade),
                    getString(R.string.new_version_available) + " " + AppRepo.forceVersion,
                    false
                ) {
                    when (it) {
                        R.id.txtConfirm -> {
                            val urlStr = AppRepo.appDownloadUrl
                            if (urlStr.isNotEmpty()) {
                                openExternalUrl(urlStr)
                            }
                        }
                    }
                }
            }
            FlowStatusType.JsonFailed -> {
                // Cancels any running animation; since the loop only counts up, the bar stays at
                // its current value instead of dropping to zero.
                progressControl(0)
                dialogsNavigator.showConfig901Dialog {
                    startInitFlow()
                }
            }
            // Error and done both drive the bar to 100, so either one leads on to MainActivity.
            FlowStatusType.ResDownloadError, FlowStatusType.ResDownloadDone -> {
                progressControl(100)
            }
            else -> {
            }
        }
    }

    private fun openExternalUrl(urlString: String) {
        // ACTION_VIEW with the parsed URI lets whichever app handles that URL open it.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(urlString)
        }
        startActivity(intent)
    }

    /**
     * Adds 1 every 20 ms until the target is reached, so going from 20 to 50 takes 30 steps, about
     * 600 ms. A target at or below the current value leaves the bar unchanged.
     */
    internal fun progressControl(loadingTo: Int) {
        progressJob?.cancel()
        progressJob = null
        progressJob = lifecycleScope.launchWhenCreated {
            try {
                while (binding.landingProgress.progress < loadingTo) {
                    binding.landingProgress.progress = binding.landingProgress.progress + 1
                    binding.landingProgressText.text = "${binding.landingProgress.progress}%"
                    delay(20)
                    // Once the bar is full, move on to the main screen
                    if (binding.landingProgress.progress == 100) {
                        // Short pause at 100% before leaving; NEW_TASK with CLEAR_TASK clears the
                        // task, so this screen cannot be returned to after finish.
                        delay(300)
                        val mainIntent = Intent(mContext, MainActivity::class.java)
                        mContext?.apply {
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(mainIntent)
                        }
                        finish()
                    }
                }
            } catch (e: Exception) {
                // A newer progressControl call cancels this job during delay, and that
                // cancellation exception is caught here and its message printed.
                e.message?.let { printThreadInfo(it) }
            }
        }
    }

    private fun showMessageDialog(
        title: String,
        message: String,
        showCancel: Boolean,
        callBack: (Int) -> Unit
    ) {
        // showNow shows the dialog at once; the click flows are collected in the activity's
        // lifecycleScope, so they last as long as the activity, not the dialog.
        CustomDialogFragment.newInstance(R.layout.dialog_title_message, object : CustomDialogFragment.CustomDialogCallback {
            override fun onGetView(view: View, dialogFragment: CustomDialogFragment) {
                // The dialog cannot be closed by back or an outside tap, so one of its buttons
                // must be pressed.
                dialogFragment.isCancelable = false
                val binding = DialogTitleMessageBinding.bind(view)
                // An empty title hides the title view.
                binding.txtTitle.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
                binding.txtTitle.text = title
                binding.txtMessage.text = message
                // The confirm button is always labelled with the upgrade string, whatever the
                // dialog is for.
                binding.txtConfirm.text = getString(R.string.upgrade)
                binding.txtConfirm.clicksEffectFlow().onEach {
                    callBack(binding.txtConfirm.id)
                }.launchIn(lifecycleScope)
                // Hides the whole cancel group, not just the button, when showCancel is false.
                binding.groupCancel.visibility = if (!showCancel) View.GONE else View.VISIBLE
                binding.txtCancel.text = getString(R.string.cancel)
                binding.txtCancel.clicksEffectFlow().onEach {
                    // Only cancel dismisses the dialog before reporting its id; confirm reports
                    // its id and leaves the dialog showing.
                    dialogFragment.dismiss()
                    callBack(binding.txtCancel.id)
                }.launchIn(lifecycleScope)
            }
        }).showNow(supportFragmentManager, "MessageDialog")
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

    /**
     * Only delegates to the superclass; resume-dependent work is started in startInitFlow instead.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
