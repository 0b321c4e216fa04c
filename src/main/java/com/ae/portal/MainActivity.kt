/*
 * Hosts the portal page. onCreate wires the WebView to an AeWebViewClient and to a JavaScript
 * interface that shares that client, sends the floating button's taps to the function menu, and
 * loads the domain that AppRepo holds. PortalHealthyMonitor runs only between onStart and onStop
 * and raises a retry dialog when the site turns unhealthy. Both that dialog and a failed home load
 * lead to startLineProfiler, which times every dispatch domain and lets the user pick a new home.
 */
package com.ae.portal

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.ae.portal.databinding.ActivityMainBinding
import com.ae.portal.datamodel.AutoLineData
import com.ae.portal.datamodel.FunctionMenuData
import com.ae.portal.dialogs.DialogsNavigator
import com.ae.portal.repo.AppRepo
import com.ae.portal.utils.HttpUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The portal: a WebView on the home domain, a draggable menu button, and the site health monitor.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    @Inject
    lateinit var dialogsNavigator: DialogsNavigator

    private val healthyMonitor = PortalHealthyMonitor()
    /**
     * Five-second connect and read limits keep one slow line from stalling the profiler for long.
     */
    private val lineOkhttp = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build()
    private var unhealthyDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val webViewClient = AeWebViewClient(this)
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = webViewClient
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                lifecycleScope.launch { with(ChromeProgressUpdate(this@MainActivity, newProgress)) { update() } }
            }
        }
        // Exposed to page script under the name AeIntercept, holding the same client that serves
        // the page's requests.
        binding.webview.addJavascriptInterface(PostInterceptJSInterface(webViewClient), "AeIntercept")

        // DraggableImageView takes every touch for dragging; a release near where the touch began is a tap.
        binding.floatButton.setOnTouchListener { _, event ->
            val slop = ViewConfiguration.get(this).scaledTouchSlop
            // Returning false leaves the event to DraggableImageView, so dragging still works.
            // With a slop of 16 px, a release 10 px from the start counts as a tap, and one 20 px
            // away counts as a drag.
            if (event.action == MotionEvent.ACTION_UP && abs(event.rawX - DraggableImageView.beginX) < slop &&
                abs(event.rawY - DraggableImageView.beginY) < slop
            ) {
                showFunctionMenu()
            }
            false
        }

        healthyMonitor.setListener { status ->
            if (status == PortalHealthyMonitor.SiteStatus.UNHEALTHY) showUnhealthyDialog()
        }
        loadHome()
    }

    override fun onStart() {
        super.onStart()
        // The URL is set on every start, so a domain chosen while the activity was stopped is the
        // one monitored.
        healthyMonitor.setUrl(AppRepo.getDomainUrl())
        healthyMonitor.start()
    }

    override fun onStop() {
        // Stopping here limits monitoring to the time the activity is visible.
        healthyMonitor.stop()
        super.onStop()
    }

    private fun loadHome() {
        binding.webview.loadUrl(AppRepo.getDomainUrl())
    }

    private fun showFunctionMenu() {
        val items = listOf(
            FunctionMenuData(FunctionMenuData.Type.HOME, AppRepo.getDomainUrl()),
            FunctionMenuData(FunctionMenuData.Type.CACHE, null),
            FunctionMenuData(FunctionMenuData.Type.LOGS, null),
            FunctionMenuData(FunctionMenuData.Type.OPEN_BROWSER, AppRepo.getDomainUrl()),
            FunctionMenuData(FunctionMenuData.Type.CHOOSE_LINE, null)
        )
        // Labels come from each item's type, and which indexes the same list, so the item order
        // and the menu order always match.
        MaterialAlertDialogBuilder(this)
            .setItems(items.map { it.type }.toTypedArray()) { _, which -> onFunctionMenuClicked(items[which]) }
            .show()
    }

    private fun onFunctionMenuClicked(item: FunctionMenuData) {
        when (item.type) {
            FunctionMenuData.Type.HOME -> loadHome()
            FunctionMenuData.Type.CACHE -> {
                // The WebView cache, the saved documents and the stored checksum are all cleared
                // before the restart is launched, so the restart finds none of them.
                binding.webview.clearCache(true)
                StaticResourceHelper.clearDocuments()
                AeApplication.instance().checkSumNew = ""
                val restarter = AppRestarter(this)
                lifecycleScope.launch { with(restarter) { restart() } }
            }
            FunctionMenuData.Type.LOGS -> LogReport(this).show()
            FunctionMenuData.Type.OPEN_BROWSER -> item.url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            FunctionMenuData.Type.CHOOSE_LINE -> DispatchDomainProfiler(this).start()
        }
    }

    private fun showUnhealthyDialog() {
        // A monitor that keeps reporting UNHEALTHY does not stack dialogs while one is on screen.
        if (unhealthyDialog?.isShowing == true) return
        unhealthyDialog = MaterialAlertDialogBuilder(this)
            .setMessage(R.string.network_message_failed_retry)
            .setPositiveButton(R.string.chooseline_profile_line_text) { dialog, _ ->
                startLineProfiler(ConnectionPickerCallback(dialog, this))
            }
            .show()
    }

    /**
     * Times a request to each dispatch domain off the main thread, then hands the lines to callback.
     */
    fun startLineProfiler(callback: (List<AutoLineData>) -> Unit) {
        lifecycleScope.launch {
            val lineText = getString(R.string.chooseline_profile_line_text)
            val lines = withContext(Dispatchers.IO) {
                // Domains are timed one after another on the IO dispatcher, and the labels number
                // them from 1 in list order. The callback runs back on the main thread, and never
                // runs if the activity's scope is cancelled first.
                AppRepo.dispatchDomainList.mapIndexed { index, url ->
                    AutoLineData(url, "$lineText ${index + 1}", HttpUtil.timeRequest(lineOkhttp, url))
                }
            }
            callback(lines)
        }
    }

    /**
     * Lists the lines with their speeds; choosing one makes it the home domain and loads it. After the
     * home page failed (mustChoose), the picker can't be dismissed without a choice.
     */
    fun showHomeConnectionPicker(list: List<AutoLineData>, mustChoose: Boolean = false) {
        // A non-negative speed shows in ms, so 230 gives "230 ms" after the name; a negative one
        // shows "--".
        val labels = list.map { "${it.displayName}  ${if (it.speed >= 0) "${it.speed} ms" else "--"}" }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.chooseline_profile_line_text)
            .setItems(labels.toTypedArray()) { _, which ->
                AppRepo.setDomainUrl(list[which].url)
                loadHome()
            }
            .setCancelable(!mustChoose)
            .show()
    }
}
