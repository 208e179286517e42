/*
 * Exercises NetScope, which runs API calls in coroutines. launch runs a block in which get and
 * getNullable suspend on the request, and finally_ runs after each launched block ends, whether it
 * finished or was cancelled. A scope given an owner activity is cancelled when that owner is
 * destroyed. Failures surface as ApiException carrying the HTTP code. The outgoing requests carry
 * the client id, app version and login token as headers.
 */
package com.zt.base.core.api2.scope

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.sun.net.httpserver.HttpServer
import com.zt.base.core.api.ApiTransport
import com.zt.base.core.api.idleUntil
import com.zt.base.core.api.useStubBackend
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.exception.ApiException
import com.zt.base.model.ZTEmptyResponse
import com.zt.base.utils.Md5Util
import ctrip.android.login.manager.LoginManager
import ctrip.android.service.clientinfo.ClientID
import kotlinx.coroutines.delay
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NetScopeTest {
    @Test
    fun launchGetsTheParsedAnswerAndIsCancelledWithItsOwner() {
        useStubBackend()
        val owner = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var ended = 0
        val scope = object : NetScope(owner.get()) {
            override fun finally_() { ended++ }
        }
        var answer: ZTEmptyResponse? = null
        // The sign is the MD5 of reqTime, channel, actionName and deviceId in that order (1, c, a,
        // d give 1cad), followed by a fixed suffix. The stub stores the log only when the sign
        // matches.
        val params = scope.newParams().add("reqTime", "1").add("channel", "c").add("actionName", "a")
            .add("deviceId", "d").add("sign", Md5Util.md5("1cadYOUR_SIGN_SALT")).build()
        scope.launch { answer = get(Api("14156", "InsertActionLogV1"), params) }
        // Waiting on finally_ rather than on the answer also shows that it runs after a block that
        // succeeds.
        idleUntil { ended == 1 }
        assertEquals(1, answer!!.resultCode)
        assertEquals(1, StubBackend.actionLogs.size)

        // This block is still suspended when the owner is destroyed. Cancelling it still runs
        // finally_, which brings the count to 2, and the assignment to null never happens.
        scope.launch { delay(60_000); answer = null }
        owner.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, ended)
        assertEquals(1, answer!!.resultCode)
    }

    @Test
    fun failedRequestThrowsNoResultGivesNullAndAssertLoginNeedsAUser() {
        useStubBackend()
        val scope = NetScope()
        val errors = mutableListOf<Int>()
        val unknown = Api("14156", "NoSuchOperation")
        scope.launch {
            // On a 404, both get and getNullable throw ApiException with that code. getNullable
            // returns null for an empty 200 reply, as the next block shows, but it still throws
            // here.
            listOf<suspend () -> Any?>({ get<ZTEmptyResponse>(unknown, JSONObject()) }, { getNullable<ZTEmptyResponse>(unknown, JSONObject()) })
                .forEach { errors += (runCatching { it() }.exceptionOrNull() as ApiException).code }
        }
        idleUntil { errors.size == 2 }
        assertEquals(listOf(404, 404), errors)

        // a server that answers with no result, keeping the headers it was sent
        var headers: Map<String, List<String>>? = null
        // Port 0 lets the system choose a free port. The handler replies 200 with length -1, which
        // sends no body, and keeps the request headers for the check below.
        val empty = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { headers = it.requestHeaders; it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        ApiTransport.baseUrl = "http://127.0.0.1:${empty.address.port}"
        LoginManager.userModel = LoginManager.UserModel("u", "tk")
        // Starts non-null so that the wait for null can end only once getNullable has returned.
        var nullable: ZTEmptyResponse? = ZTEmptyResponse()
        scope.launch { nullable = getNullable(unknown, JSONObject()) }
        idleUntil { nullable == null }
        empty.stop(0)
        // Header names are looked up in the form the JDK server reports them, with only the first
        // letter capitalized.
        assertEquals(listOf(ClientID.getClientID(), "1.0.0", "tk"), listOf("Clientid", "Appversion", "Token").map { headers!![it]?.single() })

        LoginManager.userModel = null
        val e = assertThrows(ApiException::class.java) { scope.assertLogin() }
        // With no user model, assertLogin throws code -99 with the not-logged-in message.
        assertEquals(-99 to "未登录", e.code to e.message)
    }
}
