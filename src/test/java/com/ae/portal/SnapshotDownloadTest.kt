/*
 * Tests `StaticResourceHelper` downloads with real HTTP to the stub server. `download` shows a
 * `DownloadDialog` tagged "Download", and the dialog removes itself once all URLs are handled. Zip
 * payloads are unpacked into the static folder and become documents, and a URL that fails is
 * skipped. Entries that would land outside the static folder are dropped. The application's Volley
 * queue is checked to fetch through the same stub, and `fetchSnapshotList` is expected to report
 * its error through its callback.
 */
package com.ae.portal

import androidx.appcompat.app.AppCompatActivity
import com.ae.stubs.StubServer
import com.android.volley.toolbox.StringRequest
import java.io.File
import java.net.MalformedURLException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnapshotDownloadTest {
    private lateinit var server: StubServer
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        server = startServers()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun download(vararg urls: String) {
        StaticResourceHelper.download(activity.supportFragmentManager, urls.toList())
        // Pending transactions are run so the "Download" fragment can be found at once. The wait
        // below then ends when the dialog removes itself.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("Download") is DownloadDialog)
        idleUntil("the download dialog to finish") { activity.supportFragmentManager.findFragmentByTag("Download") == null }
    }

    @Test
    fun filesDownloadIntoStaticAndBecomeDocumentsWhileAMissingOneIsPassedOver() {
        download("${server.base}res/static.zip", "${server.base}missing/gone.js", "${server.base}portal/page.html")
        // `static.zip` is kept as a document alongside the `index.html`, `app.js` and `app.css`
        // unpacked from it. The failing `gone.js` is skipped while `page.html` still arrives.
        val expected = listOf("static.zip", "index.html", "app.js", "app.css", "page.html")
        idleUntil("the documents") { StaticResourceHelper.getDocuments().containsAll(expected) }
        expected.forEach { assertTrue(it, StaticResourceHelper.getDocumentFile(it).isFile) }
        assertFalse(StaticResourceHelper.getDocuments().contains("gone.js"))
    }

    @Test
    fun zipEntriesOutsideStaticAreSkipped() {
        server.route("/res/evil.zip", 200, zipOf("../evil.txt", "ok.txt"))
        download("${server.base}res/evil.zip")
        // Only the `ok.txt` entry is written; `../evil.txt` would resolve above the static folder
        // and is dropped.
        assertTrue(StaticResourceHelper.getDocumentFile("ok.txt").isFile)
        assertFalse(File(app.filesDir, "evil.txt").exists())
    }

    @Test
    fun requestQueueFetchesThroughOkHttpStack() {
        var answer: String? = null
        app.requestQueue.add(StringRequest("${server.base}res/checksum.txt", { answer = it }, { answer = it.toString() }))
        idleUntil("the answer") { answer != null }
        assertEquals(server.checkSum(), answer)
    }

    @Test
    fun snapshotListReportsItsError() {
        var error: Throwable? = null
        StaticResourceHelper.fetchSnapshotList { _, _, throwable -> error = throwable }
        // No idling comes before this check, so the error must reach the callback before
        // `fetchSnapshotList` returns.
        assertTrue(error is MalformedURLException)
    }
}
