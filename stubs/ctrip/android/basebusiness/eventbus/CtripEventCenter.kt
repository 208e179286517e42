// Stand-in for the parent framework's event centre (ctrip.android.basebusiness): observers
// register per owner and message id, and sendMessage hands each message to them.
package ctrip.android.basebusiness.eventbus

import org.json.JSONObject

class CtripEventCenter private constructor() {
    fun interface OnInvokeResponseCallback {
        fun invokeResponseCallback(id: String, data: JSONObject?)
    }

    private val observers = mutableMapOf<Any, MutableMap<String, OnInvokeResponseCallback>>()

    fun register(owner: Any, id: String, callback: OnInvokeResponseCallback) {
        observers.getOrPut(owner) { mutableMapOf() }[id] = callback
    }

    fun unregisterAll(owner: Any) {
        observers.remove(owner)
    }

    fun sendMessage(id: String, data: JSONObject?) {
        observers.values.toList().forEach { it[id]?.invokeResponseCallback(id, data) }
    }

    companion object {
        private val instance = CtripEventCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
