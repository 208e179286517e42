/*
 * Runs the app's start under Robolectric. It points ApiTransport at StubBackend, reads the
 * launcher intent from the package manager, then builds and sets up that activity. After draining
 * the main looper, it prints the view tree and writes a PNG of the activity's window. It does the
 * same for the latest dialog if that dialog is still showing.
 */
package cn.vallarex.pricecomparisontool

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zt.base.core.api.ApiTransport
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.backend.StubBackend
import java.io.File

/**
 * The start, with Robolectric as the host: launches the application that the manifest names and
 * its launcher activity, prints the view tree of what shows and saves screenshots under target/.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // the backend is the stub server on this machine
        ApiTransport.baseUrl = StubBackend.start()
        println("backend: ${ApiTransport.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // The !! makes the run fail at once if the manifest declares no launcher activity for the
        // package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // Runs the work posted to the main thread during setup, so the tree that is printed and
        // drawn reflects it.
        shadowOf(Looper.getMainLooper()).idle()
        println("activity: ${type.name}")
        show("activity", activity.window.decorView)
        // Only a dialog that is still showing is drawn; a dismissed one is skipped.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { show("dialog", it.window!!.decorView) }
    }

    private fun show(name: String, root: View) {
        // A width of 0 means no layout pass has run yet. The view is then measured within at most
        // 1080 by 1920 and laid out at its measured size before being drawn.
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        println("--- $name view tree ---")
        print(root, "")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Each name maps to a fixed file under target/, so every run overwrites the screenshots
        // from the previous one.
        val file = File("target/start-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun print(view: View, indent: String) {
        // Views that are not visible are left out together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        // An id with no resource entry prints without a name instead of throwing.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
