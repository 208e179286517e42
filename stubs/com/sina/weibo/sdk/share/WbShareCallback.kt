// Stand-in for the Weibo SDK's share callback (com.sina.weibo.sdk.share.WbShareCallback).
package com.sina.weibo.sdk.share

interface WbShareCallback {
    fun onWbShareSuccess()
    fun onWbShareCancel()
    fun onWbShareFail()
}
