// Stand-in for the Douyin open SDK's API (com.bytedance.sdk.open.douyin.e.a): reads the answer intent that Douyin sends back.
package com.bytedance.sdk.open.douyin.e

import android.content.Intent
import com.bytedance.sdk.open.aweme.c.c.b
import com.bytedance.sdk.open.aweme.d.b.b_2

class a {
    /** Reads Douyin's response from [intent] into handler.a; an intent without one goes to handler.b. */
    fun b(intent: Intent?, handler: com.bytedance.sdk.open.aweme.c.b.a): Boolean {
        if (intent == null || !intent.hasExtra(KEY_TYPE)) {
            handler.b(intent)
            return false
        }
        val type = intent.getIntExtra(KEY_TYPE, 0)
        val resp = if (type == b_2.TYPE) b_2() else b(type)
        resp.errorCode = intent.getIntExtra(KEY_ERROR_CODE, 0)
        handler.a(resp)
        return true
    }

    companion object {
        const val KEY_TYPE = "douyin_resp_type"
        const val KEY_ERROR_CODE = "douyin_error_code"
    }
}
