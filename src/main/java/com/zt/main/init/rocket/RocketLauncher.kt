package com.zt.main.init.rocket

import android.util.Log
import ctrip.base.launcher.rocket4j.d_2

object RocketLauncher {
    /**
     * Runs every task: before returning when [sync] is true, on a background thread otherwise.
     */
    @JvmStatic
    fun launch(tasks: List<d_2>, name: String, sync: Boolean) {
        val run = Runnable {
            Log.d("RocketLauncher", "$name: ${tasks.size} tasks")
            tasks.forEach { it.run() }
        }
        if (sync) run.run() else Thread(run, name).start()
    }
}
