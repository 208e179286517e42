/*
 * Robolectric tests for the Flutter container activity. Each test opens TripFlutterActivity with a
 * URL extra and sends method calls through its engine's binary messenger, reading the reply
 * through Answer. Answer holds "pending" until success, error or notImplemented overwrites it, so
 * only replies given during send are seen. Media answers every query with one row: the shared shot
 * path and the current time in seconds. This lets the screenshot test fake new images. reset()
 * restores the package type and the debuggable flag after each test, because several tests change
 * them.
 */
package ctrip.android.flutter

import android.content.*
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.*
import android.widget.ImageView.ScaleType.*
import com.zt.base.utils.*
import ctrip.android.basebusiness.env.Package
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.flutter.containers.TripFlutterActivity
import ctrip.android.flutter.router.TripFlutterLoadingActivity
import ctrip.android.flutter.utils.CTFlutterLogUtils
import ctrip.foundation.util.DeviceUtil.getPixelFromDip
import io.flutter.plugin.common.MethodChannel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import java.io.File

const val NI = "notImplemented"
/**
 * The path Media reports for the newest image. The screenshot test rewrites it before each change
 * notification.
 */
var shot = ""

class Answer : MethodChannel.Result {
    var value: Any? = "pending"
    override fun success(r: Any?) { value = r }
    override fun error(c: String, m: String?, d: Any?) { value = c }
    override fun notImplemented() { value = NI }
}

class Media : ContentProvider() {
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(p).apply { addRow(arrayOf(shot, System.currentTimeMillis() / 1000)) }
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = u
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class TripFlutterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val url = "/p?a=1"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Idling after setup lets posted main-thread work finish before any assertion.
     */
    private fun open() = Robolectric.buildActivity(TripFlutterActivity::class.java,
        Intent().putExtra(TripFlutterActivity.URL, url)).setup().get().also { idle() }
    /**
     * Returns whatever the reply set synchronously; "pending" means no reply came during send.
     */
    private fun TripFlutterActivity.call(ch: String, m: String, args: Any?) =
        Answer().also { flutterEngine.binaryMessenger.send(ch, m, args, it) }.value
    /**
     * The debug entry, if present, is the last child of the content view; null otherwise.
     */
    private fun TripFlutterActivity.debugView() = findViewById<ViewGroup>(android.R.id.content)
        .run { getChildAt(childCount - 1) as? ImageView }
    /**
     * The Kotlin infix and/or apply left to right: the flag is cleared first, then set again only
     * when on is true.
     */
    private fun debuggable(on: Boolean) = app.applicationInfo.run { flags = flags and FLAG_DEBUGGABLE.inv() or if (on) FLAG_DEBUGGABLE else 0 }
    /**
     * Opens the debug menu, picks item, idles, and returns the latest alert dialog, which may be a
     * new one opened by that item.
     */
    private fun TripFlutterActivity.menu(item: Int) = debugView()!!.performClick()
        .let { shadowOf(getLatestAlertDialog()).clickOnItem(item); idle(); getLatestAlertDialog() }

    @After fun reset() { Package.packageType = "DEV"; debuggable(false) }

    @Test fun pageOpens() {
        val page = open()
        assertEquals(url, page.getTripFlutterURL().fullURL)
        // The router splits the URL into its path and query.
        assertEquals(listOf("/p", "a=1"), listOf(page.router.router, page.router.arguments))
        assertNotNull(page.debugView())
        assertTrue(Robolectric.setupActivity(TripFlutterLoadingActivity::class.java)
            .findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is LinearLayout)
    }

    @Test fun applicationChannel() {
        val page = open()
        val c = page.call("ZTApplication", "getApplicationConstants", mapOf("k" to 1)) as Map<*, *>
        assertEquals(listOf("1.0.0", 1L, "tieyouapp", ctrip.android.service.clientinfo.ClientID.getClientID()),
            listOf("versionName", "versionCode", "channel", "clientId").map { c[it] })
        // Both getPluginName and an unknown method answer notImplemented.
        assertEquals(listOf(NI, NI), listOf("getPluginName", "nope").map { page.call("ZTApplication", it, null) })
    }

    @Test fun imageView() {
        val page = open()
        val t = "trip.flutter.views/tripImageView"
        val factory = page.flutterEngine.platformViewRegistry.factories[t]!!
        // View id 7 gives the view its own channel, named after the view type with "_7" appended.
        // Fit 0 maps to FIT_XY.
        val view = factory.create(page, 7, mapOf("url" to "", "fit" to 0)).getView() as ImageView
        val ch = "${t}_7"
        assertEquals(FIT_XY, view.scaleType)
        assertNotNull(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        assertEquals(NI, page.call(ch, "dispose", null))
        // Each update replies success with null. Fit 1 maps to FIT_CENTER, 3 and 4 to CENTER_CROP,
        // 9 to CENTER, and null arguments also to CENTER.
        for ((fit, type) in listOf(1 to FIT_CENTER, 3 to CENTER_CROP, 4 to CENTER_CROP, 9 to CENTER, null to CENTER)) {
            assertNull(page.call(ch, "doUpdateImageConfig", fit?.let { mapOf("url" to "", "fit" to it) }))
            assertEquals(type, view.scaleType)
        }
        assertEquals(CENTER, (factory.create(page, 8, null).getView() as ImageView).scaleType)
    }

    @Test fun debugMenu() {
        val page = open()
        // Menu item 0 deletes the debug folder and toasts. Item 1 shows the URL and copies it on
        // the positive button. Item 2 shows the name of the hotfix folder. Item 3 finishes the
        // page.
        val dir = File(TripFlutter.getDebugTripFlutterFolder()).apply { mkdirs() }
        page.menu(0)
        assertFalse(dir.exists())
        assertEquals("已关闭", ShadowToast.getTextOfLatestToast())
        val dialog = page.menu(1)
        assertEquals(url, shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(url, app.getSystemService(ClipboardManager::class.java).text)
        File(app.filesDir, "flutter_hotfix/42").mkdirs()
        assertEquals("42", shadowOf(page.menu(2)).message)
        page.menu(3)
        assertTrue(page.isFinishing)
    }

    @Test fun debugEntryCondition() {
        // A release package shows the debug entry only when the app is debuggable. The automation
        // package shows it with 150 dp and 10 dp margins.
        Package.packageType = Package.MCD_RELEASE
        assertNull(open().debugView())
        debuggable(true)
        assertNotNull(open().debugView())
        debuggable(false)
        Package.packageType = Package.AUTOMATION
        val p = open().debugView()!!.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(listOf(getPixelFromDip(150f), getPixelFromDip(10f)), listOf(p.leftMargin, p.topMargin))
    }

    @Test fun logs() {
        CTFlutterLogUtils.logDevTrace("a", mapOf("k" to 1))
        CTFlutterLogUtils.logError("b", "c", mutableMapOf())
        CTFlutterLogUtils.logMetric("d", 2, null)
        // All three lines go to the UBT tag. The error line carries a packageType entry added to
        // the map that was passed in empty.
        assertEquals(listOf("trace a {k=1}", "error flutter-error b  c {packageType=TEST}", "metric d 2 null"),
            ShadowLog.getLogsForTag("UBT").map { it.msg })
    }

    @Test fun screenshots() {
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val got = mutableListOf<Any>()
        val center = CtripEventCenter.getInstance()
        val e = "TrainScreenShotShareEvent"
        center.register(this, e) { _, d -> got.add(d!!.get("code")) }
        val page = open()
        page.call("ZXBridge", "startListenScreenShot", null)
        // a.png does not match, the repeated Screenshot_1 is reported once, and Screenshot_2 comes
        // after stop. That leaves one event, with code 200.
        for (path in listOf("a.png", "Screenshot_1.png", "Screenshot_1.png", "stop", "Screenshot_2.png")) {
            if (path == "stop") page.call("ZXBridge", "stopListenScreenShot", null)
            shot = "/sdcard/$path"
            app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
            idle()
        }
        assertEquals(listOf(200), got)
        // Unregistering keeps this test's handler from receiving events posted later.
        center.unregisterAll(this)
    }
}
