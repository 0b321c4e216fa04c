/*
 * Walks the launcher flow against the stub server: the version text and progress up to the main
 * screen, the 901 config-failure dialog and its two line buttons, optional and forced update
 * dialogs, dispatch host failover, resource download, device-id derivation and URL providers. Host
 * lists come from the `ae.config.hosts` and `ae.dwjt.hosts` system properties. Stub routes are
 * overridden to force each branch. `awaitDialog` waits on the background work and finds the dialog
 * that is showing, and `openMain` confirms the flow reached `MainActivity`.
 */
package com.ae.portal

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.ae.common.AESCryptUtil
import com.ae.common.device.DeviceHelper
import com.ae.network.urlprovider.ConfigUrlProvider
import com.ae.portal.datamodel.FlowStatusType
import com.ae.portal.dialogs.ConfigFailDialogFragment
import com.ae.portal.repo.AppRepo
import com.ae.portal.view.CustomDialogFragment
import com.ae.portal.view.LandingActivity
import com.ae.portal.viewmodel.LandingViewModel
import com.ae.stubs.StubServer
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingFlowTest {
    private lateinit var server: StubServer
    /**
     * This is the same URL on another loopback address with the same port; the tests use it as the
     * host that fails.
     */
    private val badHost get() = server.base.replace("127.0.0.1", "127.0.0.2")

    @Before
    fun setUp() {
        server = startServers()
    }

    private inline fun <reified T : DialogFragment> awaitDialog(activity: LandingActivity, previous: T? = null): T {
        var dialog: T? = null
        idleUntil(T::class.java.simpleName) {
            // Only a dialog that is showing and is not `previous` counts, and the last match is
            // taken. This lets a retry that shows a second dialog of the same class be told apart
            // from the first.
            dialog = activity.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it !== previous && it.dialog?.isShowing == true }
            dialog != null
        }
        return dialog!!
    }

    /**
     * The view is looked up in the dialog's own window, because dialog views are not in the
     * activity's view tree.
     */
    private fun DialogFragment.text(id: Int): TextView = requireDialog().findViewById(id)

    @Test
    fun launcherShowsVersionsAndCountsUpToTheMainScreen() {
        val activity = launchApp().get()
        assertEquals("Android Version: 15\nApp Version: v1.0.0", activity.findViewById<TextView>(R.id.landingVersion).text.toString())

        openMain()
        // These checks run only after `openMain` has seen the `MainActivity` intent, by which
        // point progress is 100 and the launcher is finishing.
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.landingProgress).progress)
        assertEquals("100%", activity.findViewById<TextView>(R.id.landingProgressText).text.toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun configFailureShowsThe901DialogWhoseRoutesRetryOnTheirHosts() {
        System.setProperty("ae.config.hosts", "$badHost,${server.base}")
        val activity = launchApp().get()
        val first = awaitDialog<ConfigFailDialogFragment>(activity)
        assertEquals("Network failed, please choose a line and retry (901)", first.text(R.id.txtMessage).text)
        assertEquals("Line 1", first.text(R.id.txtCancel).text)
        assertEquals("Line 2", first.text(R.id.txtConfirm).text)
        assertFalse(shadowOf(first.dialog).isCancelableOnTouchOutside)

        first.text(R.id.txtCancel).performClick()
        val second = awaitDialog(activity, first)
        assertEquals("${badHost}ta2prod/", second.configUrlProvider.baseUrl)

        second.text(R.id.txtConfirm).performClick()
        openMain()
        assertEquals("${server.base}ta2prod/", second.configUrlProvider.baseUrl)
    }

    @Test
    fun optionalUpdateOpensTheDownloadOrGoesOnToTheMainScreen() {
        // A newer `latestVersion` in the served config leads to the optional upgrade dialog.
        server.route("/ta2prod/config.json", 200, server.config("latestVersion", "9.0.0"))
        val activity = launchApp().get()
        val dialog = awaitDialog<CustomDialogFragment>(activity)
        assertEquals("Upgrade", dialog.text(R.id.txtTitle).text)
        assertEquals("New version available: 9.0.0", dialog.text(R.id.txtMessage).text)

        dialog.text(R.id.txtConfirm).performClick()
        idleUntil("the browser") { shadowOf(app).peekNextStartedActivity() != null }
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("${server.base}download/portal.apk", browser.dataString)

        // The same dialog is still open after confirm, so cancel can be pressed next and the flow
        // continues to the main screen.
        dialog.text(R.id.txtCancel).performClick()
        openMain()
    }

    @Test
    fun forcedUpdateHasNoCancelAndGoesNoFurther() {
        // With `forceVersion` set, the dialog has no cancel group and cannot be dismissed.
        server.route("/ta2prod/config.json", 200, server.config("forceVersion", "9.0.0"))
        val activity = launchApp().get()
        val dialog = awaitDialog<CustomDialogFragment>(activity)
        assertEquals(View.GONE, dialog.requireDialog().findViewById<View>(R.id.groupCancel).visibility)
        assertFalse(dialog.isCancelable)

        dialog.text(R.id.txtConfirm).performClick()
        idleUntil("the browser") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        val progress = activity.findViewById<ProgressBar>(R.id.landingProgress)
        idleUntil("progress 50") { progress.progress == 50 }
        // This covers 100 × 20 ms = 2 s of fake time after progress stops at 50, with no activity
        // started, so the flow stays halted.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(50, progress.progress)
    }

    @Test
    fun dispatchFailsOverToTheNextHost() {
        System.setProperty("ae.dwjt.hosts", "$badHost,${server.base}")
        launchMain()
        // The expected list holds only the working server, once by IP and once as `localhost`,
        // each with `portal/` appended. The failing host is not in it.
        assertEquals(listOf("${server.base}portal/", "${server.base.replace("127.0.0.1", "localhost")}portal/"), AppRepo.dispatchDomainList)
        assertEquals("${server.base}portal/", AppRepo.getDomainUrl())
    }

    @Test
    fun resourcesDownloadOnlyWhenTheChecksumChangesAndRejectParentEntries() {
        val activity = launchApp().get()
        openMain()
        val viewModel = ViewModelProvider(activity)[LandingViewModel::class.java]
        val appJs = StaticResourceHelper.getDocumentFile("app.js")
        assertTrue(appJs.delete())

        // Passing the current checksum finishes without downloading, so the deleted `app.js` stays
        // missing. Passing "old" makes it download again and restores the file.
        assertEquals(FlowStatusType.ResDownloadDone, runBlocking { viewModel.resourceDownloadAsync(server.checkSum()).await() })
        assertFalse(appJs.exists())
        assertEquals(FlowStatusType.ResDownloadDone, runBlocking { viewModel.resourceDownloadAsync("old").await() })
        assertTrue(appJs.exists())

        server.route("/res/static.zip", 200, zipOf("../evil.txt"))
        server.route("/res/checksum.txt", 200, "new".toByteArray())
        // The new checksum forces a download whose zip holds a `../` entry. The result is an
        // error, nothing is written above the files directory, and `checkSumNew` keeps "old"
        // rather than the served "new".
        assertEquals(FlowStatusType.ResDownloadError, runBlocking { viewModel.resourceDownloadAsync("old").await() })
        assertFalse(File(app.filesDir, "evil.txt").exists())
        assertEquals("old", app.checkSumNew)
        // Open descriptors are listed through `/proc/self/fd`, which exists only on Linux. The
        // check confirms no stream on `res.zip` is left open after the failure.
        val openFiles = File("/proc/self/fd").listFiles()!!.map { runCatching { Files.readSymbolicLink(it.toPath()).toString() }.getOrDefault("") }
        assertEquals(emptyList<String>(), openFiles.filter { it.contains("res.zip") })
    }

    @Test
    fun deviceIdIsTheEncryptedAndroidIdElseTheAdvertisingId() {
        // The same key is used to encrypt the expected value and to decrypt the stored one, so
        // both the exact ciphertext and the round trip are checked.
        val key = "ENCRYPT_KEY_PLACEHOLDER"
        // The UUID is cleared first, so the wait below ends only once this launch has set it.
        AppRepo.deviceUUID = ""
        launchApp()
        idleUntil("the device id") { AppRepo.deviceUUID.isNotEmpty() }
        assertEquals(AESCryptUtil.encrypt(ANDROID_ID, key), AppRepo.deviceUUID)
        assertEquals(ANDROID_ID, AESCryptUtil.decrypt(AppRepo.deviceUUID, key))

        // With `ANDROID_ID` emptied, `getDeviceUUIDFlow` is expected to fall back to the
        // advertising id, encrypted with the same key.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "")
        val advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(app).id
        assertEquals(advertisingId, AESCryptUtil.decrypt(runBlocking { DeviceHelper().getDeviceUUIDFlow(app) }, key))
    }

    @Test
    fun urlProvidersSwapHostsAndKeepThePathSuffix() {
        System.setProperty("ae.config.hosts", "https://a.example/,https://b.example/")
        val provider = ConfigUrlProvider()
        assertEquals("https://a.example/ta2prod/", provider.baseUrl)
        // Moving from host a to host b succeeds once. At the last host `hasNext` is false, and
        // `changeToNext` returns false.
        assertTrue(provider.changeToNext())
        assertEquals("https://b.example/ta2prod/", provider.baseUrl)
        assertFalse(provider.hasNext())
        assertFalse(provider.changeToNext())

        // `setAndPutLast(0)` moves host a to the end, giving [b, a], and selects it.
        // `setAndPutLast(2)` is past the end and leaves the base URL as it was.
        provider.setAndPutLast(0)
        assertEquals(listOf("https://b.example/", "https://a.example/"), provider.urlList)
        assertEquals("https://a.example/ta2prod/", provider.baseUrl)
        provider.setAndPutLast(2)
        assertEquals("https://a.example/ta2prod/", provider.baseUrl)
    }
}
