// Stand-in for the QQ open SDK's error (com.tencent.tauth.UiError).
package com.tencent.tauth

class UiError(val errorMessage: String?)
