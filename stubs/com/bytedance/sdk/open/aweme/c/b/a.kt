// Stand-in for the Douyin open SDK's answer handler (com.bytedance.sdk.open.aweme.c.b.a).
package com.bytedance.sdk.open.aweme.c.b

import android.content.Intent
import com.bytedance.sdk.open.aweme.c.c.a
import com.bytedance.sdk.open.aweme.c.c.b

interface a {
    fun c(req: a?)
    fun a(resp: b?)
    fun b(intent: Intent?)
}
