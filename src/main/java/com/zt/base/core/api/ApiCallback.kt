package com.zt.base.core.api

/** The answer of a [ZTRequest], on the main thread. */
abstract class ApiCallback<T> {
    abstract fun onSuccess(result: T)

    /** [code]: the HTTP status, or ApiTransport.IO_ERROR / PARSE_ERROR. */
    abstract fun onError(code: Int, message: String?)
}
