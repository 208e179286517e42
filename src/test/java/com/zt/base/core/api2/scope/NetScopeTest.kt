package com.zt.base.core.api2.scope

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zt.base.core.api.idleUntil
import com.zt.base.core.api.useStubBackend
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.exception.ApiException
import com.zt.base.model.ZTEmptyResponse
import com.zt.base.utils.Md5Util
import ctrip.android.login.manager.LoginManager
import kotlinx.coroutines.delay
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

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
        val params = scope.newParams().add("reqTime", "1").add("channel", "c").add("actionName", "a")
            .add("deviceId", "d").add("sign", Md5Util.md5("1cadYOUR_SIGN_SALT")).build()
        scope.launch { answer = get(Api("14156", "InsertActionLogV1"), params) }
        idleUntil { ended == 1 }
        assertEquals(1, answer!!.resultCode)
        assertEquals(1, StubBackend.actionLogs.size)

        scope.launch { delay(60_000); answer = null }
        owner.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, ended)
        assertEquals(1, answer!!.resultCode)
    }

    @Test
    fun failedRequestThrowsGetNullableGivesNullAndAssertLoginNeedsAUser() {
        useStubBackend()
        val unknown = Api("14156", "NoSuchOperation")
        var error: Throwable? = null
        var nullable: ZTEmptyResponse? = ZTEmptyResponse()
        val scope = NetScope()
        scope.launch {
            nullable = getNullable(unknown, JSONObject())
            error = runCatching { get<ZTEmptyResponse>(unknown, JSONObject()) }.exceptionOrNull()
        }
        idleUntil { error != null }
        assertEquals(404, (error as ApiException).code)
        assertNull(nullable)

        LoginManager.userModel = null
        val e = assertThrows(ApiException::class.java) { scope.assertLogin() }
        assertEquals(-99 to "未登录", e.code to e.message)
    }
}
