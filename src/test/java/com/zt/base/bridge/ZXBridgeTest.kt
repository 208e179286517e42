/*
 * Drives the bridge channel of a Flutter page the way Dart code would. Each call sends a method
 * name and an argument map over the engine's binary messenger on the channel ZXBridge, and reads
 * the reply from an Answer. The first test goes through the methods one by one and checks each
 * side effect on the host: login state, the event center, started intents, dialogs and the media
 * store. The second test checks the string error codes for missing arguments and unusable images.
 * Replies that wait on a dialog are read only after the main looper has been idled.
 */
package com.zt.base.bridge

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Base64
import com.zt.base.utils.Md5Util
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.flutter.Answer
import ctrip.android.flutter.containers.TripFlutterActivity
import ctrip.android.login.manager.LoginManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZXBridgeTest {
    /**
     * The page is built once per test instance on the /bridge route, and setup() takes it through
     * resume, so every call goes to a started page.
     */
    private val page = Robolectric.buildActivity(TripFlutterActivity::class.java,
        Intent().putExtra(TripFlutterActivity.URL, "/bridge")).setup().get()

    /**
     * Returns the Answer right after sending. Tests read value afterwards, and where the reply
     * waits on a dialog they idle the looper first.
     */
    private fun call(method: String, args: Map<String, Any?> = emptyMap()) =
        Answer().also { page.flutterEngine.binaryMessenger.send("ZXBridge", method, args, it) }

    @Test
    fun callsAnswerThePage() {
        // The reply is a millisecond timestamp, so it is checked as within five seconds of the
        // local clock rather than as equal to it.
        assertTrue(System.currentTimeMillis() - (call("getServerTime").value as Long) < 5000)
        LoginManager.userModel = null
        // With no user model, user info comes back as an empty map, not null.
        assertEquals(emptyMap<String, String>(), call("getUserInfo").value)
        LoginManager.userModel = LoginManager.UserModel("u1", "t1")
        assertEquals(mapOf("userId" to "u1", "token" to "t1"), call("userLogin").value)
        // The sign is expected to be the MD5 of the fields joined with no separator: the fields a
        // and b give the MD5 of ab.
        assertEquals(Md5Util.md5("ab"), call("makeSign", mapOf("fields" to listOf("a", "b"))).value)
        // The page's own package is installed under test, so it answers true, while an unknown
        // package answers false.
        assertEquals(true, call("checkAppExit", mapOf("packageName" to page.packageName)).value)
        assertEquals(false, call("checkAppExit", mapOf("packageName" to "com.example.none")).value)

        var dates: JSONObject? = null
        // The handler posts its arguments to the event center under the method's own name.
        // Registering first captures that JSON payload.
        CtripEventCenter.getInstance().register(this, "hotelSelectedDate") { _, data -> dates = data }
        call("hotelSelectedDate", mapOf("checkIn" to "2026-12-20"))
        assertEquals("2026-12-20", dates?.getString("checkIn"))

        call("telPhoneClick", mapOf("phone" to "10086"))
        // The phone number arrives as a tel: URI in the data of the started intent.
        assertEquals("tel:10086", shadowOf(page).nextStartedActivity.dataString)
        call("routerURL", mapOf("url" to "https://example.com/"))
        // routerURL hands the URL to the next activity as its load_url extra.
        assertEquals("https://example.com/", shadowOf(page).nextStartedActivity.getStringExtra("load_url"))

        val select = call("showSelectDialog", mapOf("items" to listOf("一", "二")))
        // Item index 1 is chosen, and the answer is that index as an Int. A cancelled dialog
        // answers the string -5 instead, so the two outcomes differ in type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, select.value)
        val cancelled = call("showSelectDialog", mapOf("items" to listOf("一")))
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("-5", cancelled.value)
        val send = ComponentName(page, "a.Send")
        // Registers a plain-text ACTION_SEND target so the share has something to start. The share
        // intent then arrives wrapped as EXTRA_INTENT inside a chooser, with the link in
        // EXTRA_TEXT.
        shadowOf(page.packageManager).run { addActivityIfNotPresent(send); addIntentFilterForActivity(send, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") }) }
        assertEquals("CTShareResultSuccess", call("commonShare", mapOf("title" to "比价", "link" to "https://a.cn")).value)
        assertEquals("https://a.cn", shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        val warning = call("showWaringDialog", mapOf("title" to "提示", "message" to "m"))
        // breakJsCallback ends the pending warning-dialog call, which answers -2 without any
        // button being pressed.
        call("breakJsCallback")
        assertEquals("-2", warning.value)

        // Encodes a 2x3 PNG so the saved copy can be checked by decoding it back and reading a
        // height of 3.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = call("saveBase64Image", mapOf("base64" to Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))).value as String
        // The reply is a content URI under the external images collection of the media store.
        assertTrue(uri.startsWith(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
        val saved = page.contentResolver.openInputStream(android.net.Uri.parse(uri))!!.readBytes()
        assertEquals(3, BitmapFactory.decodeByteArray(saved, 0, saved.size).height)
    }

    @Test
    fun missingArgumentsAndBadImagesFail() {
        // A call with no url argument answers -1, and so does makeSign with no fields.
        assertEquals("-1", call("routerURL").value)
        assertEquals("-1", call("makeSign").value)
        // Base64 whose bytes the test expects to be rejected as an image answers -3.
        assertEquals("-3", call("saveBase64Image", mapOf("base64" to "bm90IGFuIGltYWdl")).value)
    }
}
