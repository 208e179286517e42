// Stand-in for the Douyin open SDK's base response (com.bytedance.sdk.open.aweme.c.c.b): its type and error code.
package com.bytedance.sdk.open.aweme.c.c

open class b(val type: Int) {
    var errorCode = 0
}
