/*
 * Builds typed network calls for a coroutine scope that is tied to an optional lifecycle owner.
 * Each request method builds a ZTRequest from an Api's code and name and the reified result class.
 * It then applies the subclass default config and then the caller's config, adds params and
 * headers, and awaits the result either directly or through async. launch wraps a block between
 * the inherited start() and finally_() hooks. Login checks and the map helpers are meant for use
 * inside those blocks.
 */
package com.zt.base.core.api2.scope

import androidx.lifecycle.LifecycleOwner

import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.config.ZTHttpConfig
import com.zt.base.core.api2.exception.ApiException
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.extension.awaitNullable
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.utils.JSONObjectBuilder

import ctrip.android.login.manager.LoginManager

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 类说明：封装了 DSL 构建请求对象[ZTRequest]、子类可以继承和复写[mDefaultConfig]实现针对子类模块的特殊请求配置
 */
@Suppress("unused", "SpellCheckingInspection")
open class NetScope(lifecycleOwner: LifecycleOwner? = null) : AndroidScope(lifecycleOwner) {

    /**
     * 默认请求配置
     */
    open val mDefaultConfig: (ZTHttpConfig.() -> Unit) = {

    }

    /**
     * Hook run from launch's completion handler; it only delegates, so subclasses can override it
     * to add teardown.
     */
    override fun finally_() {
        super.finally_()
    }

    /***********************************************************************************************
     * 功  能： 使用默认配置发起请求，并将结果解析为 T 对象
     *[api]:请求文件对象 [params]:请求参数对象 [config]:可变配置
     *************************************************************************************************/
    suspend inline fun <reified T> get(
        api: Api,
        params: JSONObject,
        noinline config: (ZTHttpConfig.() -> Unit)? = null,
    ): T {
        // T::class.java loses generic arguments, so for T = List<Foo> the request is built with
        // List's class only.
        return ZTRequest.build(api.code, api.name, T::class.java)
            .config(mDefaultConfig)
            .config(config)  //最后设置
            .addParams(params)
            .handleHttpHeader()
            .await()
    }

    /***********************************************************************************************
     * 功  能： 异步发起默认配置的请求，并将结果解析为 T 对象
     *[api]:请求文件对象 [params]:请求参数对象 [config]:可变配置
     *************************************************************************************************/
    inline fun <reified T> getAsync(
        api: Api,
        params: JSONObject,
        noinline config: (ZTHttpConfig.() -> Unit)? = null,
    ): Deferred<T> {
        // Runs in this scope with the default eager start, so the request begins before the caller
        // awaits the Deferred; any failure surfaces on await.
        return async {
            ZTRequest.build(api.code, api.name, T::class.java)
                .config(mDefaultConfig)
                .config(config)  //最后设置
                .addParams(params)
                .handleHttpHeader()
                .await()
        }
    }

    /***********************************************************************************************
     * 功  能： 使用默认配置发起请求，结果可为空
     *[api]:请求文件对象 [params]:请求参数对象 [config]:可变配置
     *************************************************************************************************/
    suspend inline fun <reified T> getNullable(
        api: Api,
        params: JSONObject,
        noinline config: (ZTHttpConfig.() -> Unit)? = null,
    ): T? {
        // Same chain as get, but ends in awaitNullable, so the declared result is T? rather than
        // T.
        return ZTRequest.build(api.code, api.name, T::class.java)
            .config(mDefaultConfig)
            .config(config)  //最后设置
            .addParams(params)
            .handleHttpHeader()
            .awaitNullable()
    }

    /***********************************************************************************************
     * 功  能： 异步发起默认配置的请求，结果可为空
     *[api]:请求文件对象 [params]:请求参数对象 [config]:可变配置
     *************************************************************************************************/
    inline fun <reified T> getNullableAsync(
        api: Api,
        params: JSONObject,
        noinline config: (ZTHttpConfig.() -> Unit)? = null,
    ): Deferred<T?> {
        return async {
            ZTRequest.build(api.code, api.name, T::class.java)
                .config(mDefaultConfig)
                .config(config)  //最后设置
                .addParams(params)
                .handleHttpHeader()
                .awaitNullable()
        }
    }

    /**
     * 快速创建 JSONObject 对象,链式调用方式 put
     */
    fun newParams(): JSONObjectBuilder = JSONObjectBuilder.get()

    /**
     * Login state means only that LoginManager.safeGetUserModel returns a non-null model.
     */
    fun isLogin(): Boolean {
        return LoginManager.safeGetUserModel() != null
    }

    /**
     * 功能描述：断言登录，如果已登录则继续执行，否则抛出[ApiException]异常
     */
    fun assertLogin() {
        // Thrown inside a launch block, this ends the block early; the completion handler still
        // calls finally_.
        if (!isLogin()) {
            throw ApiException(-99, "未登录")
        }
    }

    /****************************************************************************************************
     * 功  能： 启动协程：先调用 start()，在主线程执行 block，结束后回调 finally_()
     *[block]:
     *********************************************************************************************************/

    open fun launch(block: suspend NetScope.() -> Unit): NetScope {
        // Runs synchronously on the caller's thread, before the coroutine is created.
        start()
        // Resolves to the coroutine builder through its context argument; inside it `this` is the
        // coroutine scope, so the NetScope is passed explicitly as the block's receiver.
        launch(Dispatchers.Main) {
            block.invoke(this@NetScope)
        }.invokeOnCompletion { finally_() }//调用finally_
        // Returns the scope itself rather than the Job, so callers can chain calls on the
        // NetScope.
        return this
    }

    /**
     * Member extension, so it is usable only with a NetScope receiver in scope; for example, 3.map
     * { it * 2 } gives 6.
     */
    fun <T, R> T.map(transform: (T) -> R): R {
        return transform.invoke(this)
    }

    /**
     * Suspends on await first, so an exception from the Deferred propagates and transform never
     * runs.
     */
    suspend fun <T, R> Deferred<T>.map(transform: (T) -> R): R {
        return transform.invoke(await())
    }
}
