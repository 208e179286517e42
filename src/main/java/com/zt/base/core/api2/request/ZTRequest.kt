package com.zt.base.core.api2.request

import com.zt.base.BaseApplication
import com.zt.base.core.api.ApiTransport
import com.zt.base.core.api2.config.ZTHttpConfig
import com.zt.base.utils.AppUtil
import ctrip.android.login.manager.LoginManager
import ctrip.android.service.clientinfo.ClientID
import org.json.JSONObject

/** A backend request for the coroutine DSL; sent through [ApiTransport] by await(). */
class ZTRequest<T> private constructor(private val code: String, private val name: String, private val type: Class<T>) {
    private val config = ZTHttpConfig()
    private val params = JSONObject()

    fun config(block: (ZTHttpConfig.() -> Unit)?): ZTRequest<T> = apply { block?.invoke(config) }

    fun addParams(json: JSONObject): ZTRequest<T> = apply {
        json.keys().forEach { params.put(it, json.get(it)) }
    }

    /** Adds the headers the app sends: client id, app version, and the user's token when signed in. */
    fun handleHttpHeader(): ZTRequest<T> = apply {
        config.headers["clientId"] = ClientID.getClientID()
        config.headers["appVersion"] = AppUtil.getVersionName(BaseApplication.getContext())
        LoginManager.safeGetUserModel()?.let { config.headers["token"] = it.token }
    }

    /** Sends the request on the calling thread. */
    internal fun execute(): T? = ApiTransport.post(code, name, params, type, config.headers)

    companion object {
        @JvmStatic
        fun <T> build(code: String, name: String, type: Class<T>): ZTRequest<T> = ZTRequest(code, name, type)
    }
}
