// Stand-in for the Douyin open SDK's factory (com.bytedance.sdk.open.douyin.d_2): gives the API for an activity.
package com.bytedance.sdk.open.douyin

import android.app.Activity

object d_2 {
    @JvmStatic
    fun a(activity: Activity): com.bytedance.sdk.open.douyin.e.a? = com.bytedance.sdk.open.douyin.e.a()
}
