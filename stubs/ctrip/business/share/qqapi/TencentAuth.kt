// Stand-in for the parent framework's QQ settings (ctrip.business.share.qqapi): the app id registered with QQ.
package ctrip.business.share.qqapi

object TencentAuth {
    const val QQ_APP_ID = "1100000000"
}
