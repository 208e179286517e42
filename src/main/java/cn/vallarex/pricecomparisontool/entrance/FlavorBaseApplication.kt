/*
 * Splits application startup into staged task lists that subclasses supply, and launches each list
 * through RocketLauncher. onCreate starts nothing until the user protocol is agreed; it then runs
 * the fix list if a fix is needed, and otherwise runs doInitTask. doInitTask launches the base and
 * middle lists at once. After two seconds on the UI thread, it launches the tail list, waiting for
 * the main looper to go idle where the API allows. Outside the main process, tasks marked
 * onlyRunMainProcess are dropped from every list.
 */
package cn.vallarex.pricecomparisontool.entrance

import android.content.Context
import android.os.Build
import android.os.MessageQueue
import com.zt.base.BaseApplication
import com.zt.base.fix.AppFixManager
import com.zt.base.initV2.ZTTaskProxy
import com.zt.base.protocol.UserProtocolManager
import com.zt.base.utils.PubFun
import com.zt.main.init.rocket.RocketLauncher
import ctrip.base.launcher.rocket4j.d_2
import ctrip.common.o.b
import ctrip.common.qigsaw.base.a
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.AppInfoUtil
import ctrip.foundation.util.UBTLogPrivateUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

abstract class FlavorBaseApplication : BaseApplication() {
    protected var taskManager: b? = null

    /**
     * 构建启动基础任务
     */
    open fun createAppBaseTasks(): List<ZTTaskProxy> {
        return emptyList()
    }

    /**
     * 构建中间阶段任务
     */
    open fun createMiddleTasks(): List<ZTTaskProxy> {
        return emptyList()
    }

    /**
     * 构建启动结束任务
     */
    open fun createAppTailTasks(): List<ZTTaskProxy> {
        return emptyList()
    }

    open fun createFixBaseTasks(): List<ZTTaskProxy> {
        return emptyList()
    }

    open fun doFixBaseTask() {
        val isMainProcess = AppInfoUtil.isMainProcess(this)
        val tasks = filterTasksForProcess(createFixBaseTasks(), isMainProcess)
        RocketLauncher.launch(tasks, "AppFixBaseTask", true)
    }

    override fun doInitTask() {
        val isMainProcess = AppInfoUtil.isMainProcess(this)
        startAppBaseRocket(isMainProcess)
        startMiddleRocket(isMainProcess)

        // The tail stage is delayed by 2000 ms and then scheduled from the UI thread.
        ThreadUtils.runOnUiThread({ scheduleInitAfterIdle(this, isMainProcess) }, 2000L)
    }

    private fun scheduleInitAfterIdle(app: FlavorBaseApplication, isMainProcess: Boolean) {
        // Looper.getQueue exists from API 23, so older devices launch the tail list right after
        // the delay instead of waiting for idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ThreadUtils.getMainHandler().looper.queue
                .addIdleHandler(MessageQueue.IdleHandler { initOnIdle(app, isMainProcess) })
        } else {
            app.startAppTailRocket(isMainProcess)
        }
    }

    private fun initOnIdle(app: FlavorBaseApplication, isMainProcess: Boolean): Boolean {
        app.startAppTailRocket(isMainProcess)
        // Returning false removes the idle handler, so the tail list is launched once.
        return false
    }

    private fun startAppBaseRocket(isMainProcess: Boolean) {
        val tasks = filterTasksForProcess(createAppBaseTasks(), isMainProcess)
        RocketLauncher.launch(tasks, "AppBaseRocket", true)
    }

    private fun startMiddleRocket(isMainProcess: Boolean) {
        val tasks = filterTasksForProcess(createMiddleTasks(), isMainProcess)
        RocketLauncher.launch(tasks, "AppMiddleRocket", true)
    }

    private fun startAppTailRocket(isMainProcess: Boolean) {
        val tasks = filterTasksForProcess(createAppTailTasks(), isMainProcess)
        RocketLauncher.launch(tasks, "AppTailRocket", false)
    }

    private fun filterTasksForProcess(
        taskProxies: List<ZTTaskProxy>,
        isMainProcess: Boolean
    ): List<d_2> {
        // In the main process, or for an empty list, the input is returned unchanged. Otherwise
        // only tasks without onlyRunMainProcess are kept.
        return if (isMainProcess || PubFun.isEmpty(taskProxies)) {
            taskProxies
        } else {
            val tasks = ArrayList<d_2>()
            for (taskProxy in taskProxies) {
                if (!taskProxy.onlyRunMainProcess) {
                    tasks.add(taskProxy)
                }
            }
            tasks
        }
    }

    override fun onCreate() {
        super.onCreate()
        UBTLogPrivateUtil.pre_init_UBT(this)
        a.d(this, a.a(this))
        // Without agreement neither stage runs here, and the activity's protocol dialog starts
        // initialization later.
        if (UserProtocolManager.isAgreed() && AppFixManager.checkNeedFix()) {
            doFixBaseTask()
        } else if (UserProtocolManager.isAgreed()) {
            doInitTask()
        }
    }

    override fun attachBaseContext(base: Context?) {
        // The holder is set before super.attachBaseContext runs.
        FoundationContextHolder.setContext(this)
        super.attachBaseContext(base)
    }
}
