/*
 * Hands the launching intent to the object from d_2.a, with this activity as the handler for its
 * callbacks. For a response of type 4 it reports success or failure to DouYinShareFeature's shared
 * listener. After any non-null response it clears that listener and closes the activity.
 */
package com.selbetix.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.bytedance.sdk.open.aweme.c.c.a
import com.bytedance.sdk.open.aweme.c.c.b
import com.bytedance.sdk.open.aweme.d.b.b_2
import com.bytedance.sdk.open.douyin.d_2
import com.zt.base.share.impl.DouYinShareFeature
import ctrip.business.share.CTShare

class DouYinEntryActivity : Activity(), com.bytedance.sdk.open.aweme.c.b.a {
    var api: com.bytedance.sdk.open.douyin.e.a? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = d_2.a(this)
        if (api != null) {
            api!!.b(intent, this)
        }
    }

    override fun c(req: a?) {

    }

    /**
     * 处理抖音分享请求的结果
     */
    override fun a(resp: b?) {
        // A null response returns early, leaving the listener set and the activity open.
        if (resp == null) {
            return
        }
        // Other response types report nothing but still clear the listener and finish.
        if (resp.type == 4) {
            val res = resp as b_2
            if (res.errorCode == 0) {
                DouYinShareFeature.shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultSuccess, CTShare.CTShareType.CTShareTypeNone, null)
            } else {
                // The failure detail is the error code as text, so errorCode -2 gives "-2".
                DouYinShareFeature.shareResultListener?.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, CTShare.CTShareType.CTShareTypeNone, res.errorCode.toString())
            }
        }
        // Clearing here means one listener receives at most one result.
        DouYinShareFeature.shareResultListener = null
        finish()
    }

    override fun b(intent: Intent?) {
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show()
    }

    companion object {
        const val TAG = "DouYinEntryActivity"
    }
}
