/*
 * Checks how ZTRequest delivers outcomes through ApiCallback against the stub backend. Parsed
 * results go to onSuccess, while HTTP errors, unparseable bodies and unreachable servers go to
 * onError with a code. send() records whichever callback fires and runs the main looper until one
 * has.
 */
package com.zt.base.core.api

import com.zt.base.model.ZTEmptyResponse
import com.zt.base.utils.PubFun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ZTRequestTest {
    /** The result, or the error code. */
    private fun <T> send(request: ZTRequest<T>): Any? {
        var answer: Any? = null
        request.call(object : ApiCallback<T>() {
            override fun onSuccess(result: T) { answer = result }
            override fun onError(code: Int, message: String?) { answer = code }
        })
        idleUntil { answer != null }
        return answer
    }

    @Test
    fun refusedSignIsAFailureCodeAndTheServerClockIsKept() {
        useStubBackend()
        // Sets the local copy of the server clock an hour behind, so the test can see it corrected
        // from the response.
        PubFun.setServerTime(System.currentTimeMillis() - 3_600_000)
        val answer = send(ZTRequest.build("14156", "InsertActionLogV1", ZTEmptyResponse::class.java)
            .addParam("actionName", "app_crash_fix").addParam("reqTime", "1").addParam("sign", "0"))
        assertEquals(0, (answer as ZTEmptyResponse).resultCode)
        assertTrue(StubBackend.actionLogs.isEmpty())
        assertTrue(abs(PubFun.getServerTime().time - System.currentTimeMillis()) < 5_000)
    }

    @Test
    fun httpErrorBadAnswerAndServerDownReachOnError() {
        useStubBackend()
        assertEquals(404, send(ZTRequest.build("14156", "NoSuchOperation", ZTEmptyResponse::class.java)))
        // Asking for an Int where the body is a JSON object fails parsing, so onError gets
        // PARSE_ERROR rather than an HTTP code.
        assertEquals(ApiTransport.PARSE_ERROR, send(ZTRequest.build("14156", "InsertActionLogV1", Int::class.javaObjectType)))
        // Binding port 0 and closing the socket at once leaves a port with no listener, so the
        // connection fails with IO_ERROR.
        val closedPort = ServerSocket(0).use { it.localPort }
        ApiTransport.baseUrl = "http://${InetAddress.getLoopbackAddress().hostAddress}:$closedPort"
        assertEquals(ApiTransport.IO_ERROR, send(ZTRequest.build("14156", "InsertActionLogV1", ZTEmptyResponse::class.java)))
    }
}
