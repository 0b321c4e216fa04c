/*
 * Runs one long scripted session. It launches the launcher and main activity, opens each menu
 * entry, points the home domain at an address that does not answer, and clears the cache. It then
 * replays the launcher against failing and newer configs, and exercises the DNS helpers and a
 * resource download. Every screen goes through screen, which prints its visible text and saves a
 * picture. The steps share process state such as AppRepo and the static resources, so their order
 * matters.
 */
package com.ae.portal

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ae.portal.repo.AppRepo
import com.ae.portal.service.DNSService
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README): runs the app under Robolectric against the stand-in servers of stubs/, as a
 * phone would, and prints what each screen shows; a PNG of each goes to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = startServers()
        println("Stand-in servers at ${server.base}")
        val landing = launchApp().get()
        screen("Launcher screen", landing.window.decorView, "landing")
        val controller = openMain()
        val main = controller.get()
        screen("Launcher screen at the end of the start-up flow", landing.window.decorView, "landing-done")
        println("Device id (AES-encrypted Android ID): ${AppRepo.deviceUUID}")
        println("Static resources: ${StaticResourceHelper.getDocuments().sorted()}")

        screen("Main screen", main.window.decorView, "main")
        // Each menu choice starts from a tap on the floating button, followed by clickItem with
        // the entry's position.
        tap(main.binding.floatButton)
        val menu = awaitDialog(null, "Function menu", "menu")
        clickItem(2)
        // Passing the menu as previous makes the wait skip it until the logs dialog becomes the
        // latest.
        val logs = awaitDialog(menu, "Logs", "logs")
        logs.dismiss()
        tap(main.binding.floatButton)
        val menuAgain = latestDialog()
        clickItem(4)
        awaitDialog(menuAgain, "Line picker", "picker").dismiss()
        tap(main.binding.floatButton)
        clickItem(3)
        println("Open in browser: ${shadowOf(app).nextStartedActivity}")

        // Points the home domain at another loopback address, where nothing answers, so the check
        // that runs on resume reports an unhealthy site.
        AppRepo.setDomainUrl(server.base.replace("127.0.0.1", "127.0.0.2"))
        controller.pause().stop().start().resume()
        awaitDialog(ShadowDialog.getLatestDialog(), "Site health: the home domain does not answer", "unhealthy").dismiss()
        tap(main.binding.floatButton)
        clickItem(1)
        // Waits until an activity start is queued. peek leaves it in place for the print below to
        // take.
        idleUntil("the restart") { shadowOf(app).peekNextStartedActivity() != null }
        println("Cache cleared (static resources: ${StaticResourceHelper.getDocuments()}), restart: ${shadowOf(app).nextStartedActivity}")

        for ((title, config) in listOf(
            "Launcher: the config host fails" to "down".toByteArray(),
            "Launcher: a newer version" to server.config("latestVersion", "9.0.0"),
            "Launcher: a forced update" to server.config("forceVersion", "9.0.0")
        )) {
            // Configs shorter than 10 bytes are served as errors. "down" is 4 bytes, so the first
            // pass gets HTTP 500, while the JSON configs get 200.
            server.route("/ta2prod/config.json", if (config.size < 10) 500 else 200, config)
            val before = ShadowDialog.getLatestDialog()
            launchApp()
            // The picture name is the title after ": " with spaces turned to dashes, for example
            // a-newer-version.
            awaitDialog(before, title, title.substringAfter(": ").replace(' ', '-'))
        }

        println("== DNS ==")
        println("   portal.stub.example (not in the system's DNS): ${AeDns.getInstance().lookup("portal.stub.example")}")
        runBlocking {
            println("   changeIpByCloudFlareAsync: ${DNSService.changeIpByCloudFlareAsync(this, "https://portal.stub.example").await()}")
            println("   getLocalAccessIP(https://localhost): ${DNSService.getLocalAccessIP("https://localhost")}")
            DNSService.getUserLocalInfo(this, app).await()
            println("   getUserLocalInfo: ip-api answered")
        }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        StaticResourceHelper.download(activity.supportFragmentManager, listOf("${server.base}res/static.zip", "${server.base}missing/gone.js"))
        // The download runs while a fragment tagged Download exists, and its removal marks the
        // end.
        idleUntil("the download") { activity.supportFragmentManager.findFragmentByTag("Download") == null }
        shadowOf(Looper.getMainLooper()).idle()
        println("== Snapshot download ==\n   static files now: ${StaticResourceHelper.getDocuments().sorted()}")
    }

    private fun awaitDialog(previous: Dialog?, title: String, png: String): Dialog {
        // Waits for a showing dialog other than previous. Comparing by identity means the earlier
        // dialog never satisfies the wait.
        idleUntil(title) { ShadowDialog.getLatestDialog().let { it !== previous && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog().also { dialog ->
            // as on a phone: the dialog over its dimmed activity
            val activity = generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().first()
            screen(title, dialog.window!!.decorView, png, activity.window.decorView, dialog.window!!.attributes.dimAmount)
        }
    }

    private fun screen(title: String, root: View, png: String, under: View? = null, dim: Float = 0f) {
        println("== $title ==")
        describe(root)
        val back = under ?: root
        // Bitmap.createBitmap rejects zero sizes, so a view that is not laid out yet still gets a
        // 1 × 1 picture.
        val bitmap = Bitmap.createBitmap(maxOf(back.width, 1), maxOf(back.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (under != null) {
            under.draw(canvas)
            // A dimAmount of 0.6 gives black at alpha 153 over the activity.
            canvas.drawColor(Color.argb((dim * 255).toInt(), 0, 0, 0))
            // Centres the dialog over the activity. For example, a 1080-wide activity under an
            // 800-wide dialog shifts the dialog 140 pixels right.
            canvas.translate((under.width - root.width) / 2f, (under.height - root.height) / 2f)
        }
        root.draw(canvas)
        val file = File("target/screens/$png.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: $file)")
    }

    private fun describe(view: View) {
        // An invisible or gone view hides its whole subtree, so none of it is printed.
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is WebView -> println("   [WebView] ${shadowOf(view).lastLoadedUrl}")
            is TextView -> if (view.text.isNotEmpty()) println("   ${view.text.toString().replace("\n", "\n   ")}")
            is ListView -> for (i in 0 until view.adapter.count) println("   - ${view.adapter.getItem(i)}")
            is ProgressBar -> println("   [progress ${view.progress}%]")
            is DraggableImageView -> println("   [menu button]")
        }
        if (view is ViewGroup && view !is ListView) for (i in 0 until view.childCount) describe(view.getChildAt(i))
    }
}
