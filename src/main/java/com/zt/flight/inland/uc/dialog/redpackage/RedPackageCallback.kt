/*
 * Reports an action's outcome as a success flag with a message, plus a separate close event.
 */
package com.zt.flight.inland.uc.dialog.redpackage

interface RedPackageCallback {
    fun onResult(success: Boolean, message: String)
    fun onClose()
}
