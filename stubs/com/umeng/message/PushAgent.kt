// Stand-in for the Umeng push SDK's agent (com.umeng.message): remembers that the app start was reported.
package com.umeng.message

import android.content.Context

class PushAgent private constructor() {
    @Volatile
    var started = false

    fun onAppStart() {
        started = true
    }

    companion object {
        private val instance = PushAgent()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
