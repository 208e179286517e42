// Stand-in for the parent framework's client-id service (ctrip.android.service.clientinfo): an id made once and kept.
package ctrip.android.service.clientinfo

import android.content.Context
import ctrip.foundation.FoundationContextHolder
import java.util.UUID

object ClientID {
    @JvmStatic
    @Synchronized
    fun getClientID(): String {
        val prefs = FoundationContextHolder.getContext().getSharedPreferences("ctrip_client_info", Context.MODE_PRIVATE)
        return prefs.getString("client_id", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("client_id", it).apply() }
    }
}
