/*
 * Requests runtime permissions for an activity through a fragment without a view.
 * requestPermission adds a new RequestFragment and starts the request from it. The fragment calls
 * onGranted only when every result is granted, otherwise onRefused, and then removes itself.
 * checkHasPermission checks permissions against the application context.
 */
package com.zt.base.utils.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zt.base.BaseApplication

/**
 * Asks for runtime permissions through a headless fragment, which receives the answer.
 */
class ZTPermission private constructor(private val activity: FragmentActivity) {

    fun requestPermission(permissions: Array<String>, listener: PermissionResultListener) {
        val fragment = RequestFragment()
        fragment.permissions = permissions
        fragment.listener = listener
        // The commit is immediate because requestPermissions on the next line needs the fragment
        // attached.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        fragment.requestPermissions(permissions, REQUEST_CODE)
    }

    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var listener: PermissionResultListener? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Results with any other request code are ignored and the fragment stays.
            if (requestCode != REQUEST_CODE) return
            // An empty result, as from an interrupted request, counts as refused.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                listener?.onGranted()
            } else {
                listener?.onRefused()
            }
            // Removing itself after each answer means one fragment serves one request.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "ZTPermission"
        private const val REQUEST_CODE = 0x5A

        @JvmField
        val BASE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        @JvmStatic
        fun checkHasPermission(vararg permissions: String): Boolean = permissions.all {
            ContextCompat.checkSelfPermission(BaseApplication.getContext(), it) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun get(activity: FragmentActivity) = ZTPermission(activity)
    }
}
