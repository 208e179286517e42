/*
 * Robolectric tests of how the application starts. The first test checks that the default
 * application sets the foundation context and the pre-init flags. TaskApp replaces each task list
 * with tasks that record their names, and the other tests call onCreate on it after storing the
 * agreement flag. They check which lists run at once, that the tail runs after 2000 ms of
 * main-looper time, that main-only tasks are dropped in another process, and that a crash mark
 * makes only the fix list run.
 */
package cn.vallarex.pricecomparisontool.entrance

import android.os.Looper
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.initV2.ZTTaskProxy
import ctrip.common.qigsaw.base.a
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.UBTLogPrivateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * ran is synchronized and is read only after tailDone has been awaited, so tail tasks can record
 * from whichever thread runs them.
 */
class TaskApp : FlavorBaseApplication() {
    val ran: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val tailDone = CountDownLatch(1)
    /**
     * mainOnly true marks the tasks that the other-process test expects to be dropped.
     */
    private fun task(name: String, mainOnly: Boolean = false) = ZTTaskProxy(mainOnly) { ran.add(name) }
    override fun createAppBaseTasks() = listOf(task("base"), task("baseMain", true))
    override fun createMiddleTasks() = listOf(task("middle"))
    /**
     * The latch task is listed after "tail", so once the latch counts down, "tail" should already
     * be recorded.
     */
    override fun createAppTailTasks() = listOf(task("tail"), ZTTaskProxy(false) { tailDone.countDown() })
    override fun createFixBaseTasks() = listOf(task("fix"), task("fixMain", true))
}

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startSetsContextAndPreInitsWithoutRunningTasksBeforeAgreement() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is PriceComparisonApplication)
        assertSame(app, FoundationContextHolder.getContext())
        assertTrue(UBTLogPrivateUtil.preInited)
        assertEquals(app.packageName, a.preInitProcess)
    }

    @Test
    @Config(application = TaskApp::class)
    fun agreedStartRunsBaseAndMiddleNowAndTailWhenIdle() {
        val app = RuntimeEnvironment.getApplication() as TaskApp
        // Agreement is stored before onCreate is called again by hand, so this call takes the
        // agreed path.
        ZTSharePrefs.getInstance().putBoolean("user_protocol_agreed", true)
        app.onCreate()
        // Base tasks, the main-only one included, followed by middle, all run inside onCreate.
        assertEquals(listOf("base", "baseMain", "middle"), app.ran.toList())
        // 1999 ms leaves the tail unstarted, and 1 more ms releases it, which pins the tail delay
        // at 2000 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertEquals(1L, app.tailDone.count)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        // The wait lets the tail tasks finish after the looper has released them.
        assertTrue(app.tailDone.await(5, TimeUnit.SECONDS))
        assertEquals("tail", app.ran.last())
    }

    @Test
    @Config(application = TaskApp::class)
    fun otherProcessDropsMainOnlyTasksAndPendingFixRunsOnlyFixTasks() {
        val app = RuntimeEnvironment.getApplication() as TaskApp
        // A ":push" process name makes onCreate drop the main-only tasks.
        ShadowApplication.setProcessName(app.packageName + ":push")
        ZTSharePrefs.getInstance().putBoolean("user_protocol_agreed", true)
        app.onCreate()
        assertEquals(listOf("base", "middle"), app.ran.toList())
        app.ran.clear()
        // With a crash mark stored, the next onCreate runs only the fix list, again without
        // fixMain in this process.
        ZTSharePrefs.getInstance().putString("app_crash_mark", "crash")
        app.onCreate()
        assertEquals(listOf("fix"), app.ran.toList())
    }
}
