/*
 * Shows a single loading dialog per activity, tracked in a weak-keyed map, plus a one-button
 * warning dialog.
 */
package com.zt.base.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import java.util.WeakHashMap

object BaseBusinessUtil {
    /** The loading dialog shown over each activity. */
    private val loadingDialogs = WeakHashMap<Activity, Dialog>()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showLoadingDialog(activity: Activity, text: String, cancelable: Boolean) {
        // Closes any loading dialog already over this activity first, so at most one is tracked
        // per activity.
        dissmissDialog(activity)
        loadingDialogs[activity] = ProgressDialog.show(activity, null, text, true, cancelable)
    }

    @JvmStatic
    fun dissmissDialog(activity: Activity) {
        // Does nothing when no loading dialog is tracked for the activity.
        loadingDialogs.remove(activity)?.dismiss()
    }

    @JvmStatic
    fun showWaringDialog(activity: Activity, title: String, message: String, buttonText: String,
                         onClick: () -> Unit, cancelable: Boolean) {
        // Only the button runs onClick; closing it by back or an outside touch, when cancelable,
        // runs nothing.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(buttonText) { _, _ -> onClick() }
            .show()
    }
}
