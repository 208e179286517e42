package com.zt.base.core.api2.config

/** What a request's config block can set. */
class ZTHttpConfig {
    /** The HTTP headers sent with the request. */
    val headers: MutableMap<String, String> = LinkedHashMap()
}
