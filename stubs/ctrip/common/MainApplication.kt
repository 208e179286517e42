// Stand-in for the parent framework's application base (ctrip.common): holds the instance,
// the home-created flag and the init hook that the app overrides.
package ctrip.common

import android.app.Application

open class MainApplication : Application() {
    var isHomeCreated = false

    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    open fun doInitTask() {}

    companion object {
        private var instance: MainApplication? = null

        @JvmStatic
        fun getInstance(): MainApplication = instance!!
    }
}
