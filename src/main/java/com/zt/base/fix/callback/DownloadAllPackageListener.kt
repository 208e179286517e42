/*
 * Declares one callback, onFinish, which takes no data and returns nothing.
 */
package com.zt.base.fix.callback

interface DownloadAllPackageListener {
    fun onFinish()
}
