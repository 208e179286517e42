// Stand-in for the QQ open SDK's callback (com.tencent.tauth.IUiListener).
package com.tencent.tauth

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(e: UiError)
    fun onCancel()
}
