package com.zt.base.core.api2.api

/** A backend operation: [code] is its service code, [name] the operation. */
open class Api(val code: String, val name: String)
