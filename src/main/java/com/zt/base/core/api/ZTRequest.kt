/*
 * Builds callback-style backend requests: build fixes the service, operation and result type, and
 * addParam collects JSON params. call then posts them through ApiTransport on an ExecutorTool
 * thread and reports on the main thread.
 */
package com.zt.base.core.api

import android.os.Handler
import android.os.Looper
import com.zt.base.utils.ExecutorTool
import org.json.JSONObject

/** A backend request: [build], [addParam] chained, then [call]. */
class ZTRequest<T> private constructor(
    private val serviceCode: String,
    private val operation: String,
    private val type: Class<T>
) {
    private val params = JSONObject()

    /**
     * JSONObject.put with a null value removes the key, so addParam(key, null) drops an earlier
     * value.
     */
    fun addParam(key: String, value: Any?): ZTRequest<T> = apply { params.put(key, value) }

    /** Sends the request off the main thread; [callback] answers on the main thread. */
    fun call(callback: ApiCallback<T>) {
        ExecutorTool.execute {
            // The outcome is captured as a lambda on the worker thread, so the callback itself
            // only ever runs on the main looper.
            val answer: () -> Unit = try {
                val result = ApiTransport.post(serviceCode, operation, params, type)
                // Gson gives null for an empty body, which is reported as PARSE_ERROR with "empty
                // answer".
                if (result != null) {
                    { callback.onSuccess(result) }
                } else {
                    { callback.onError(ApiTransport.PARSE_ERROR, "empty answer") }
                }
            } catch (e: ApiTransport.Failure) {
                { callback.onError(e.code, e.message) }
            }
            Handler(Looper.getMainLooper()).post(answer)
        }
    }

    companion object {
        @JvmStatic
        fun <T> build(serviceCode: String, operation: String, type: Class<T>): ZTRequest<T> =
            ZTRequest(serviceCode, operation, type)
    }
}
