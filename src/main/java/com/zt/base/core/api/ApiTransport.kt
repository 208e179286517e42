package com.zt.base.core.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zt.base.BaseApplication
import com.zt.base.R
import com.zt.base.utils.PubFun
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The one HTTP transport of the request builders: POSTs the params as a JSON body to
 * <base URL>/<serviceCode>/<operation> and parses the JSON answer.
 */
object ApiTransport {
    const val IO_ERROR = -1
    const val PARSE_ERROR = -2
    private const val TIMEOUT_MILLIS = 15_000

    /** The backend's base URL; null reads R.string.zt_api_base_url. A run or a test points it at its server. */
    @JvmStatic
    var baseUrl: String? = null

    private val gson = Gson()

    /** A failed request: [code] is the HTTP status, [IO_ERROR] or [PARSE_ERROR]. */
    class Failure(val code: Int, message: String?) : Exception(message)

    /**
     * Runs the request on the calling thread and keeps the server's clock offset from the answer.
     * Returns the answer parsed into [type], null for an empty answer; throws [Failure].
     */
    @JvmStatic
    fun <T> post(serviceCode: String, operation: String, params: JSONObject, type: Class<T>,
                 headers: Map<String, String> = emptyMap()): T? {
        val base = baseUrl ?: BaseApplication.getContext().getString(R.string.zt_api_base_url)
        val text = try {
            val conn = URL("$base/$serviceCode/$operation").openConnection() as HttpURLConnection
            try {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = TIMEOUT_MILLIS
                conn.readTimeout = TIMEOUT_MILLIS
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                headers.forEach { (key, value) -> conn.setRequestProperty(key, value) }
                conn.outputStream.use { it.write(params.toString().toByteArray()) }
                val status = conn.responseCode
                conn.getHeaderFieldDate("Date", 0L).takeIf { it > 0 }?.let { PubFun.setServerTime(it) }
                if (status !in 200..299) {
                    throw Failure(status, conn.errorStream?.bufferedReader()?.use { it.readText() } ?: conn.responseMessage)
                }
                conn.inputStream.bufferedReader().use { it.readText() }
            } finally {
                conn.disconnect()
            }
        } catch (e: IOException) {
            throw Failure(IO_ERROR, e.toString())
        }
        return try {
            gson.fromJson(text, type)
        } catch (e: JsonParseException) {
            throw Failure(PARSE_ERROR, e.message)
        }
    }
}
