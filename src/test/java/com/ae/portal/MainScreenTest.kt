/*
 * Tests `MainActivity` after a full launch against the stub server: the `WebView` load and its
 * progress bar, request interception by `AeWebViewClient`, the floating menu button, and each menu
 * action. `load` calls the client's `shouldInterceptRequest` directly with a hand-built `Request`,
 * so served files, injected HTML and queued ajax bodies can be read without a real page.
 * `openMenuItem` taps the button and picks a row. Its positions follow the menu order checked in
 * the drag test: 1 is cache, 2 is logs, 3 is openbrowser and 4 is chooseline.
 */
package com.ae.portal

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.TextView
import com.ae.portal.dialogs.LogDialogFragment
import com.ae.portal.repo.AppRepo
import com.ae.portal.view.LandingActivity
import com.ae.stubs.StubServer
import java.io.File
import org.jsoup.Jsoup
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    private val home get() = "${server.base}portal/"

    @Before
    fun setUp() {
        server = startServers()
        controller = launchMain()
    }

    /**
     * A minimal request: no headers, never a redirect, no gesture, and a main-frame flag that only
     * the HTML and error tests set.
     */
    private class Request(private val url: String, private val method: String = "GET", private val mainFrame: Boolean = false) : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = method
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private val client get() = shadowOf(main.binding.webview).webViewClient as AeWebViewClient

    /**
     * Every URL tested here is expected to be intercepted; a null response would throw.
     */
    private fun load(request: Request) = client.shouldInterceptRequest(main.binding.webview, request)!!

    private fun openMenuItem(position: Int) {
        tap(main.binding.floatButton)
        clickItem(position)
    }

    /**
     * The latest dialog is compared by identity, so a dialog that replaces `previous` ends the
     * wait, but `previous` itself does not.
     */
    private fun awaitNewDialog(previous: Any?) = idleUntil("a dialog") { ShadowDialog.getLatestDialog().let { it !== previous && it.isShowing } }

    @Test
    fun webViewLoadsTheHomeDomainWithTheProgressBarFollowingIt() {
        assertEquals(home, shadowOf(main.binding.webview).lastLoadedUrl)
        val chrome = shadowOf(main.binding.webview).webChromeClient!!
        val bar = main.binding.webviewProgress
        chrome.onProgressChanged(main.binding.webview, 40)
        // Progress is applied on the main looper, so the test waits for it; the bar shows at 40
        // and hides at 100.
        idleUntil("progress 40") { bar.progress == 40 && bar.visibility == View.VISIBLE }
        chrome.onProgressChanged(main.binding.webview, 100)
        idleUntil("the bar to hide") { bar.visibility == View.GONE }
    }

    @Test
    fun downloadedStaticFileIsServedWithItsMimeType() {
        // The path segment before the file name is arbitrary; the file is still served from the
        // downloaded static files, with a JavaScript MIME type.
        val response = load(Request("${server.base}any/app.js"))
        assertEquals("application/javascript", response.mimeType)
        assertArrayEquals(File("stubs/data/static/app.js").readBytes(), response.data.readBytes())
    }

    @Test
    fun htmlPagesGetTheInterceptHeaderInTheirHead() {
        // a route with no file extension on the home domain is the downloaded index.html
        val page = Jsoup.parse(load(Request(home, mainFrame = true)).data.readBytes().decodeToString())
        assertEquals("Portal (static resources)", page.body().text())
        // The script calling `AeIntercept.customAjax` must be the first child of the head, so it
        // is in place before the page's other head content.
        assertTrue(page.head().child(0).html().contains("AeIntercept.customAjax"))
    }

    @Test
    fun queuedAjaxBodyIsSentForItsUrl() {
        val js = shadowOf(main.binding.webview).getJavascriptInterface("AeIntercept") as PostInterceptJSInterface
        js.customAjax("${home}login", "POST", "user=guest")
        // The body queued through the JavaScript interface for this URL is expected to be what the
        // POST sends. The response reads back the method followed by that body.
        assertEquals("POST user=guest", load(Request("${home}login", "POST")).data.readBytes().decodeToString())
    }

    @Test
    fun tapOpensTheMenuAndDragMovesTheButtonInsideItsParent() {
        tap(main.binding.floatButton)
        assertEquals(listOf("home", "cache", "logs", "openbrowser", "chooseline"), dialogItems())
        val menu = latestDialog().apply { dismiss() }

        val button = main.binding.floatButton
        val parent = button.parent as View
        // The drag ends far outside the parent (-900, 9000). The button is clamped to x = 0 and y
        // = parent height minus button height, and no new menu opens.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 100f, 100f), Triple(MotionEvent.ACTION_MOVE, -900f, 9000f), Triple(MotionEvent.ACTION_UP, -900f, 9000f))) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        assertEquals(0f, button.x)
        assertEquals((parent.height - button.height).toFloat(), button.y)
        assertTrue(ShadowDialog.getLatestDialog() === menu)
    }

    @Test
    fun logsShowTheThreeLinesOrTheChecksumFailure() {
        openMenuItem(2)
        val logs = main.supportFragmentManager.fragments.filterIsInstance<LogDialogFragment>().last()
        // The three lines are the checksum, the EC status and the build number, each followed by a
        // blank line.
        assertEquals("[CheckSum]:${server.checkSum()}\n\n[EcStatus]:true\n\n[BuildNumber]:3275\n\n",
            logs.requireView().findViewById<TextView>(R.id.content).text.toString())
        logs.requireView().findViewById<View>(R.id.confirm).performClick()
        idleUntil("the log dialog to close") { main.supportFragmentManager.fragments.none { it is LogDialogFragment } }

        // A checksum that holds an HTML error page makes the log show the fetch-failure text in
        // place of the checksum.
        app.checkSumNew = "<!DOCTYPE html><html><body>502</body></html>"
        openMenuItem(2)
        val failed = main.supportFragmentManager.fragments.filterIsInstance<LogDialogFragment>().last()
        assertTrue(failed.requireView().findViewById<TextView>(R.id.content).text.startsWith("[CheckSum]:Check sum fetch fail, please try again later\n\n"))
    }

    @Test
    fun pickerListsTheDomainsWithSpeedsAndAfterAHomeErrorMustBeAnswered() {
        openMenuItem(4)
        awaitNewDialog(null)
        val lines = dialogItems()
        assertEquals(2, lines.size)
        // Each row is "Line N", two spaces, then a measured time in milliseconds.
        assertTrue(lines.joinToString(), lines[0].matches(Regex("Line 1 {2}\\d+ ms")) && lines[1].matches(Regex("Line 2 {2}\\d+ ms")))
        assertTrue(shadowOf(latestDialog()).isCancelable)
        clickItem(1)
        assertEquals(AppRepo.dispatchDomainList[1], AppRepo.getDomainUrl())
        assertEquals(AppRepo.dispatchDomainList[1], shadowOf(main.binding.webview).lastLoadedUrl)

        val picker = latestDialog()
        // A connection error on the main frame reopens the picker, and this time it cannot be
        // cancelled, so a line must be picked.
        client.onReceivedError(main.binding.webview, Request(home, mainFrame = true), object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_CONNECT
            override fun getDescription() = "refused"
        })
        awaitNewDialog(picker)
        assertEquals(2, dialogItems().size)
        assertFalse(shadowOf(latestDialog()).isCancelable)
    }

    @Test
    fun cacheClearsTheStaticFilesAndRestartsThroughTheLaunchIntent() {
        openMenuItem(1)
        // Clearing the cache empties both the document list and the static directory before the
        // restart intent is sent.
        assertTrue(StaticResourceHelper.getDocuments().isEmpty())
        assertTrue(StaticResourceHelper.getDocumentFile("").listFiles()!!.isEmpty())
        idleUntil("the restart") { shadowOf(app).peekNextStartedActivity() != null }
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, restart.component!!.className)
        // The restart goes through `LandingActivity` with `FLAG_ACTIVITY_CLEAR_TOP`.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun openBrowserFiresActionViewForTheHomeDomain() {
        openMenuItem(3)
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(home, browser.dataString)
    }

    @Test
    fun unhealthySiteOffersTheLinePicker() {
        AppRepo.setDomainUrl(home.replace("127.0.0.1", "127.0.0.2"))
        // The lifecycle is cycled so that resuming checks the failing domain set just above.
        controller.pause().stop().start().resume()
        idleUntil("the unhealthy dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val unhealthy = latestDialog()
        assertEquals("Network failed, please choose a line and retry", unhealthy.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button closes the unhealthy dialog and opens the two-line picker.
        unhealthy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitNewDialog(unhealthy)
        assertEquals(2, dialogItems().size)
        assertFalse(unhealthy.isShowing)
    }
}
