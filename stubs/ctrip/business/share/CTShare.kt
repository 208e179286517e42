// Stand-in for the parent framework's share module (ctrip.business.share): share results, targets and the result listener.
package ctrip.business.share

class CTShare {
    enum class CTShareResult { CTShareResultSuccess, CTShareResultCancel, CTShareResultFail }

    enum class CTShareType { CTShareTypeNone, CTShareTypeQQ, CTShareTypeQQZone, CTShareTypeSinaWeibo }

    interface CTShareResultListener {
        fun onShareResultBlock(result: CTShareResult, type: CTShareType?, message: String?)
    }
}
