package com.ae.portal

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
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
        println("Stand-in servers at ${startServers().base}")
        val landing = launchApp().get()
        screen("Launcher screen", landing.window.decorView, "landing")
        val main = openMain().get()
        screen("Launcher screen at the end of the start-up flow", landing.window.decorView, "landing-done")

        idleUntil("the page") { shadowOf(main.binding.webview).lastLoadedUrl != null }
        println("WebView URL: ${shadowOf(main.binding.webview).lastLoadedUrl}")
        screen("Main screen", main.window.decorView, "main")

        tap(main.binding.floatButton)
        idleUntil("the menu") { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialog("Function menu", "menu")
        clickItem(2)
        idleUntil("the log dialog") { main.supportFragmentManager.fragments.any { it is com.ae.portal.dialogs.LogDialogFragment } }
        dialog("Logs", "logs")
        ShadowDialog.getLatestDialog().dismiss()

        tap(main.binding.floatButton)
        val menu = latestDialog()
        clickItem(4)
        idleUntil("the line picker") { ShadowDialog.getLatestDialog() !== menu }
        dialog("Line picker", "picker")
    }

    private fun dialog(title: String, png: String) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        screen(title, dialog.window!!.decorView, png)
    }

    private fun screen(title: String, root: View, png: String) {
        println("== $title ==")
        describe(root)
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$png.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: $file)")
    }

    private fun describe(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is WebView -> println("   [WebView] ${shadowOf(view).lastLoadedUrl}")
            is TextView -> if (view.text.isNotEmpty()) println("   ${view.text.toString().replace("\n", "\n   ")}")
            is ListView -> for (i in 0 until view.adapter.count) println("   - ${view.adapter.getItem(i)}")
            is android.widget.ProgressBar -> println("   [progress ${view.progress}%]")
            is DraggableImageView -> println("   [menu button]")
        }
        if (view is ViewGroup && view !is ListView) for (i in 0 until view.childCount) describe(view.getChildAt(i))
    }
}
