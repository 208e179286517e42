// Stand-in for the app's backend server: a loopback HTTP server on a free port that answers
// POST /<serviceCode>/<operation> with JSON (resultCode 1: success).
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

object StubBackend {
    private const val SIGN_SALT = "YOUR_SIGN_SALT"
    private var server: HttpServer? = null

    /** The entries stored by 14156/InsertActionLogV1. */
    val actionLogs = CopyOnWriteArrayList<JSONObject>()

    /** Starts the server (once) and returns its base URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val s = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
            it.createContext("/") { exchange -> answer(exchange) }
            it.start()
            server = it
        }
        return "http://${s.address.hostString}:${s.address.port}"
    }

    private fun answer(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trim('/')
            val body = runCatching { JSONObject(exchange.requestBody.bufferedReader().readText()) }.getOrNull()
            val (status, answer) = when {
                exchange.requestMethod != "POST" || body == null -> 400 to result(400, "bad request")
                path == "14156/InsertActionLogV1" -> 200 to insertActionLog(body)
                else -> 404 to result(404, "unknown operation $path")
            }
            val bytes = answer.toString().toByteArray()
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }

    /** Stores the entry when its sign matches the one made from reqTime, channel, actionName and deviceId. */
    private fun insertActionLog(body: JSONObject): JSONObject {
        val signed = listOf("reqTime", "channel", "actionName", "deviceId").joinToString("") { body.optString(it) }
        val md5 = MessageDigest.getInstance("MD5").digest((signed + SIGN_SALT).toByteArray())
        if (body.optString("sign") != "%032x".format(BigInteger(1, md5))) return result(0, "签名错误")
        actionLogs.add(body)
        return result(1, "成功")
    }

    private fun result(code: Int, message: String) = JSONObject().put("resultCode", code).put("resultMessage", message)
}
