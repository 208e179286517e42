package com.zt.base.core.api2.extension

import com.zt.base.core.api.ApiTransport
import com.zt.base.core.api2.exception.ApiException
import com.zt.base.core.api2.request.ZTRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Suspends until the answer, sent off the main thread; throws [ApiException] when there is no result. */
suspend fun <T> ZTRequest<T>.await(): T = withContext(Dispatchers.IO) {
    val result = try {
        execute()
    } catch (e: ApiTransport.Failure) {
        throw ApiException(e.code, e.message)
    }
    result ?: throw ApiException(ApiTransport.PARSE_ERROR, "empty answer")
}

/** Like [await], null where there is no result. */
suspend fun <T> ZTRequest<T>.awaitNullable(): T? = try {
    await()
} catch (e: ApiException) {
    null
}
