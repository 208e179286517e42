/*
 * Builds a JSONObject through chained puts, where a repeated key keeps its last value.
 */
package com.zt.base.utils

import org.json.JSONObject

class JSONObjectBuilder private constructor() {
    private val json = JSONObject()

    fun add(key: String, value: Any?): JSONObjectBuilder {
        // On Android a null value removes the key instead of storing it.
        json.put(key, value)
        return this
    }

    /**
     * Hands out the builder's own object, so later add calls still change it.
     */
    fun build(): JSONObject = json

    companion object {
        @JvmStatic
        fun get() = JSONObjectBuilder()
    }
}
