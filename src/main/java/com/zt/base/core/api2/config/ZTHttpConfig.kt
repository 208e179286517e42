package com.zt.base.core.api2.config

/** What a request's config block can set. */
class ZTHttpConfig {
    /** Connect and read timeout, in milliseconds. */
    var timeout: Int = 15_000

    /** The HTTP headers sent with the request. */
    val headers: MutableMap<String, String> = LinkedHashMap()
}
