/*
 * Robolectric tests of HomeActivity. Each test builds the activity, drains the main looper, and
 * drives it through user-level steps: protocol dialog buttons, tab clicks, back presses, activity
 * results and permission answers. It then checks the resulting views, fragments, stored prefs and
 * SDK flags. agree() stores the protocol flag up front for tests that skip the dialog.
 * protocolButton clicks a button of the latest AlertDialog and drains the looper again so the
 * click's effects are visible.
 */
package cn.vallarex.pricecomparisontool.entrance

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import cn.vallarex.PriceComparisonTool.R
import com.ctrip.ubt.mobile.UBTMobileAgent
import com.umeng.message.PushAgent
import com.zt.base.fix.ui.AppFixActivity
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.tripad.TripAdManager
import com.zt.base.utils.DateUtil
import com.zt.base.utils.permission.ZTPermission
import com.zt.common.home.HomeRoutePlanFragment
import com.zt.common.home.HomeTrainQueryFragment
import ctrip.android.basebusiness.eventbus.CtripEventBus
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.common.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * Records the last result code delivered to it; null means no result has arrived.
 */
class ResultFragment : Fragment() {
    var lastResult: Int? = null
    @Deprecated("test")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lastResult = resultCode
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private fun agree() = ZTSharePrefs.getInstance().putBoolean("user_protocol_agreed", true)
    private fun launch() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
    private fun protocolButton(which: Int) =
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(which).performClick()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun agreeingBuildsHomeAndRefusingDoesNot() {
        // started is reset first, so the later wait can only see a start caused by agreeing.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).started = false
        val refused = launch()
        // The home container is absent before any answer and stays absent after refusing.
        assertNull(refused.findViewById<View>(R.id.main_container))
        protocolButton(AlertDialog.BUTTON_NEGATIVE)
        assertNull(refused.findViewById<View>(R.id.main_container))
        assertFalse(MainApplication.getInstance().isHomeCreated)

        val activity = launch()
        // The uncaught-exception handler is captured before agreeing. A different handler
        // afterwards shows that agreement installed its own.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        protocolButton(AlertDialog.BUTTON_POSITIVE)
        assertNotSame(handler, Thread.getDefaultUncaughtExceptionHandler())
        assertTrue(ZTSharePrefs.getInstance().getBoolean("user_protocol_agreed", false))
        assertNotNull(activity.findViewById<View>(R.id.main_container))
        assertTrue(MainApplication.getInstance().isHomeCreated)
        // Polls for up to 5 s instead of checking once, so a start that finishes on another thread
        // is still seen.
        val deadline = System.currentTimeMillis() + 5000
        while (!PushAgent.getInstance(activity).started && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(PushAgent.getInstance(activity).started)
    }

    @Test
    fun pendingFixAtAgreementLeavesHomeUnbuilt() {
        // With a crash mark stored, agreement starts AppFixActivity instead of building the home.
        ZTSharePrefs.getInstance().putString("app_crash_mark", "crash")
        val activity = launch()
        protocolButton(AlertDialog.BUTTON_POSITIVE)
        assertNull(activity.findViewById<View>(R.id.main_container))
        assertEquals(AppFixActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun relaunchFromLauncherOntoExistingTaskFinishes() {
        agree()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent)
        // A launcher MAIN intent on an activity that is not the task root models a relaunch onto a
        // running task. setup must leave such an activity finishing.
        shadowOf(controller.get()).setIsTaskRoot(false)
        assertTrue(controller.setup().get().isFinishing)
    }

    @Test
    fun tabsShowOneAtATimeAndReuseTheirFragment() {
        agree()
        val activity = launch()
        val fragments = activity.supportFragmentManager
        val train = fragments.findFragmentByTag("train") as HomeTrainQueryFragment
        // Switching tabs hides the train fragment but keeps it STARTED rather than destroying it.
        // Going back resumes the same instance.
        activity.findViewById<View>(R.id.tabRoute).performClick()
        assertTrue(fragments.findFragmentByTag("route") is HomeRoutePlanFragment)
        assertTrue(train.isHidden)
        assertEquals(Lifecycle.State.STARTED, train.lifecycle.currentState)
        activity.findViewById<View>(R.id.tabTrain).performClick()
        assertSame(train, fragments.findFragmentByTag("train"))
        assertEquals(Lifecycle.State.RESUMED, train.lifecycle.currentState)
        // An empty list, an index past the end, and a target entry with a bogus class name "y"
        // must all leave train as the only visible fragment.
        activity.switchFragment(emptyList(), 0)
        activity.switchFragment(listOf("x" to "y"), 3)
        activity.switchFragment(listOf("train" to "", "x" to "y"), 1)
        assertEquals(listOf(train), fragments.fragments.filter { it.isVisible })
    }

    @Test
    fun overlayFragmentsAndResultsReachTheVisibleFragment() {
        agree()
        val activity = launch()
        val info = "overlay" to ResultFragment::class.java.name
        // addFragment is not public, so it is reached by reflection. Adding the overlay must put
        // one entry on the back stack and clear the splash-ad mark.
        val add = FlavorBaseActivity::class.java.getDeclaredMethod("addFragment", Pair::class.java, Int::class.java)
        add.isAccessible = true
        TripAdManager.setCanShowSplashAdMark(true)
        add.invoke(activity, info, R.id.main_container)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("overlay"))
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertFalse(TripAdManager.canShowSplashAd)

        activity.switchFragment(listOf(info, "result" to ResultFragment::class.java.name), 1)
        val fragment = activity.supportFragmentManager.findFragmentByTag("result") as ResultFragment
        val request = Intent("pick")
        activity.startActivityForResult(request, 9)
        // A cancelled result does not reach the fragment; only RESULT_OK does.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_CANCELED, null)
        assertNull(fragment.lastResult)
        activity.startActivityForResult(request, 9)
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, null)
        assertEquals(android.app.Activity.RESULT_OK, fragment.lastResult)

        val mode = FlavorBaseActivity::class.java.getDeclaredMethod("applyStatusBarMode", Int::class.java)
        mode.isAccessible = true
        val light = { m: Int -> mode.invoke(activity, m); activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0 }
        // Modes 0 and 4 leave the light status-bar flag clear, while modes 1 and 3 set it.
        assertEquals(listOf(false, true, true, false), listOf(0, 1, 3, 4).map(light))
    }

    @Test
    fun secondBackWithinTwoSecondsExitsAndDestroyTellsUbt() {
        agree()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        // The first back press only shows a toast and keeps the activity. A second press right
        // after it finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(activity.isFinishing)
        assertNotNull(ShadowToast.getLatestToast())
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        // Destroy must terminate the UBT agent and unregister the activity from both event
        // systems, so a message sent afterwards is not heard.
        UBTMobileAgent.getInstance().terminated = false
        var heard = false
        CtripEventBus.register(activity)
        CtripEventCenter.getInstance().register(activity, "e") { _, _ -> heard = true }
        controller.destroy()
        assertTrue(UBTMobileAgent.getInstance().terminated)
        CtripEventCenter.getInstance().sendMessage("e", null)
        assertFalse(heard || activity in CtripEventBus.subscribers)
    }

    @Test
    fun refusedBasePermissionsSkipTheCheckOnThatDay() {
        agree()
        val activity = launch()
        val requested = shadowOf(activity).lastRequestedPermission
        // The base permissions are requested at launch. Denying both (-1 is PERMISSION_DENIED)
        // stores today's date under request_permission, and a second launch on the same day
        // requests nothing.
        assertTrue(requested.requestedPermissions.toList() == ZTPermission.BASE_PERMISSIONS.toList())
        activity.onRequestPermissionsResult(requested.requestCode, requested.requestedPermissions, intArrayOf(-1, -1))
        assertEquals(DateUtil.formatDate(Calendar.getInstance()), ZTSharePrefs.getInstance().getString("request_permission", null))
        val again = launch()
        assertNull(shadowOf(again).lastRequestedPermission)
    }
}
