/*
 * Keeps the running application statically for getApp and getContext; it is set before
 * super.onCreate so code run there can use it, and both throw if called earlier.
 */
package com.zt.base

import android.app.Application
import android.content.Context
import ctrip.common.MainApplication

open class BaseApplication : MainApplication() {
    override fun onCreate() {
        app = this
        super.onCreate()
    }

    companion object {
        private var app: BaseApplication? = null

        @JvmStatic
        fun getApp(): Application = app!!

        @JvmStatic
        fun getContext(): Context = app!!
    }
}
