/*
 * Callback for a permission request's outcome, granted or refused.
 */
package com.zt.base.utils.permission

interface PermissionResultListener {
    fun onGranted()

    fun onRefused()
}
