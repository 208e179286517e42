package com.zt.base.core.api2.extension

import com.zt.base.core.api.ApiTransport
import com.zt.base.core.api2.exception.ApiException
import com.zt.base.core.api2.request.ZTRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Suspends until the answer, sent off the main thread; a failed request throws [ApiException], no result gives null. */
suspend fun <T> ZTRequest<T>.awaitNullable(): T? = withContext(Dispatchers.IO) {
    try {
        execute()
    } catch (e: ApiTransport.Failure) {
        throw ApiException(e.code, e.message)
    }
}

/** Like [awaitNullable], and no result throws [ApiException] too. */
suspend fun <T> ZTRequest<T>.await(): T = awaitNullable() ?: throw ApiException(ApiTransport.PARSE_ERROR, "empty answer")
