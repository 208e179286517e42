// Stand-in for the parent framework's application-context holder (ctrip.foundation).
package ctrip.foundation

import android.content.Context

object FoundationContextHolder {
    private var context: Context? = null

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context
    }

    @JvmStatic
    fun getContext(): Context = context!!
}
