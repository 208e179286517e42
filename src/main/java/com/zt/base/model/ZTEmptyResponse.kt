package com.zt.base.model

/** An answer that carries only its result code (1: success). */
open class ZTEmptyResponse {
    var resultCode: Int = 0
}
