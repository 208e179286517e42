package com.zt.base.fix

import android.app.Activity
import com.zt.base.helper.ZTSharePrefs
import com.zt.base.utils.ExecutorTool
import java.io.File

object AppFixManager {
    private const val KEY_CRASH_MARK = "app_crash_mark"

    /** The folder of the downloaded package files (PackageFlutterAndroidHotfixManager's), under the app's files folder. */
    private const val PACKAGE_DIR = "flutter_hotfix"

    /**
     * True while a crash mark is stored.
     */
    @JvmStatic
    fun checkNeedFix(): Boolean = ZTSharePrefs.getInstance().getString(KEY_CRASH_MARK, null) != null

    /**
     * Records every uncaught exception as the crash mark, then hands it on to the handler that was there before.
     */
    @JvmStatic
    fun installCrashRecorder() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            // Written at once: the process ends right after.
            ZTSharePrefs.getInstance().commitString(KEY_CRASH_MARK, "${System.currentTimeMillis()} ${e.javaClass.name}")
            previous?.uncaughtException(thread, e)
        }
    }

    /** Written at once, like the mark: the process may end right after. */
    @JvmStatic
    fun clearCrashMark() = ZTSharePrefs.getInstance().commitString(KEY_CRASH_MARK, null)

    /**
     * Off the main thread, deletes what a bad start can leave behind: the cache folders and the downloaded package
     * files; [callback] gets on the main thread whether everything was deleted.
     */
    @JvmStatic
    fun doFixWork(activity: Activity, callback: OnFixResultCallback) {
        ExecutorTool.execute {
            val dirs = listOf(activity.cacheDir, activity.codeCacheDir, activity.externalCacheDir,
                File(activity.filesDir, PACKAGE_DIR))
            val result = dirs.filterNotNull().map { dir -> dir.listFiles().orEmpty().map { it.deleteRecursively() }.all { it } }
                .all { it }
            activity.runOnUiThread { callback.onResult(result) }
        }
    }

    interface OnFixResultCallback {
        fun onResult(result: Boolean)
    }
}
