/*
 * Runs each task on one shared, unbounded cached thread pool.
 */
package com.zt.base.utils

import java.util.concurrent.Executors

object ExecutorTool {
    private val executor = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(runnable: Runnable) = executor.execute(runnable)
}
