package com.zt.base.initV2

import ctrip.base.launcher.rocket4j.d_2

/**
 * A start-up task; one flagged [onlyRunMainProcess] is dropped in other processes.
 */
open class ZTTaskProxy(val onlyRunMainProcess: Boolean, private val task: () -> Unit) : d_2() {
    override fun run() = task()
}
