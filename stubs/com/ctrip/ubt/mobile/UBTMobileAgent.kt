// Stand-in for the UBT analytics SDK's agent (com.ctrip.ubt): remembers the app's terminated state.
package com.ctrip.ubt.mobile

class UBTMobileAgent private constructor() {
    var terminated = false

    fun appTerminated() {
        terminated = true
    }

    companion object {
        private val instance = UBTMobileAgent()

        @JvmStatic
        fun getInstance() = instance
    }
}
