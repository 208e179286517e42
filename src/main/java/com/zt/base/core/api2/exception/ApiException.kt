package com.zt.base.core.api2.exception

/** A failed request: [code] is the HTTP status or the transport's error code. */
class ApiException(val code: Int, message: String?) : Exception(message)
