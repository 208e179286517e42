/*
 * Follows crash recovery across two launches. The first onCreate installs an uncaught-exception
 * handler that marks the app as needing a fix and then passes the crash on. The next onCreate sees
 * the mark, starts AppFixActivity and leaves the handler as it was. The fix screen reports the
 * crash to the action-log endpoint. Its fix button deletes cached files and hot-fix packages,
 * clears the mark and shows a completion dialog.
 */
package com.zt.base.fix

import android.view.View
import cn.vallarex.pricecomparisontool.entrance.PriceComparisonApplication
import com.zt.base.R
import com.zt.base.core.api.idleUntil
import com.zt.base.core.api.useStubBackend
import com.zt.base.fix.ui.AppFixActivity
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.utils.AppUtil
import com.zt.base.utils.PubFun
import ctrip.android.service.clientinfo.ClientID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.StubBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppFixTest {
    @Test
    fun crashThenNextLaunchOpensTheFixScreenWhichClearsTheMark() {
        useStubBackend()
        val app = RuntimeEnvironment.getApplication() as PriceComparisonApplication
        ZTSharePrefs.getInstance().putBoolean("user_protocol_agreed", true)
        val before = Thread.getDefaultUncaughtExceptionHandler()
        var handedOn: Throwable? = null
        // The test's own handler sits below the recorder, so handedOn proves the crash is passed
        // on after being recorded.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        try {
            app.onCreate() // base tasks install the crash recorder
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertSame(crash, handedOn)
            assertTrue(AppFixManager.checkNeedFix())
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            app.onCreate() // next launch: only the fix tasks
            // The same handler object after the second onCreate shows that the fix launch installs
            // no new recorder.
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler())
        } finally {
            // Restores the process-wide handler so later tests keep the original.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AppFixActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(AppFixActivity::class.java, intent).setup().get()

        // An entry appears only when the server accepted the sign, so waiting for it also checks
        // the sign.
        idleUntil { StubBackend.actionLogs.isNotEmpty() } // stored: the server found the sign right
        val log = StubBackend.actionLogs.single()
        // Joining the fields with | lets one comparison cover channel, action, command, client id,
        // code, version and device id.
        assertEquals("tieyouapp|app_crash_fix|M|${ClientID.getClientID()}|1|1.0.0|${AppUtil.getUUID(app)}",
            listOf("channel", "actionName", "actionCmd", "message", "code", "appVersion", "deviceId")
                .joinToString("|") { log.getString(it) })
        // reqTime is in seconds, so the server time in milliseconds is divided by 1000 and a gap
        // of up to a minute is allowed.
        assertTrue(Math.abs(log.getString("reqTime").toLong() - PubFun.getServerTime().time / 1000) < 60) // seconds

        val cached = File(app.cacheDir, "bad.dat").apply { writeText("x") }
        // One file in the cache and one package under flutter_hotfix must both be gone after the
        // fix.
        val pkg = File(app.filesDir, "flutter_hotfix/home.zip").apply { parentFile!!.mkdirs(); writeText("x") }
        activity.findViewById<View>(R.id.btnDoFix).performClick()
        // The fix completes asynchronously, so the loop waits until the mark is cleared before
        // checking the files.
        idleUntil { !AppFixManager.checkNeedFix() }
        assertFalse(cached.exists() || pkg.exists())
        val done = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(done.isShowing)
        assertEquals("操作完成", shadowOf(done).title)
    }
}
