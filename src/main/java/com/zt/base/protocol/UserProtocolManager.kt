/*
 * Asks for consent to the user protocol in a dialog that only its buttons close, and keeps the
 * answer in ZTSharePrefs; isAgreed reads it back and is false until the user agrees.
 */
package com.zt.base.protocol

import android.app.Activity
import android.app.AlertDialog
import com.zt.base.R
import com.zt.base.helper.ZTSharePrefs

object UserProtocolManager {
    private const val KEY_AGREED = "user_protocol_agreed"

    @JvmStatic
    fun isAgreed(): Boolean = ZTSharePrefs.getInstance().getBoolean(KEY_AGREED, false)

    /**
     * Asks for the user protocol; the answer is stored and handed to [callback].
     */
    @JvmStatic
    fun showUserProtocolDialog(activity: Activity, callback: (Boolean) -> Unit) {
        // Stores before calling back, so isAgreed already reflects the choice inside callback; a
        // refusal is stored as false.
        val answer = { agreed: Boolean ->
            ZTSharePrefs.getInstance().putBoolean(KEY_AGREED, agreed)
            callback(agreed)
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.user_protocol_title)
            .setMessage(R.string.user_protocol_content)
            .setCancelable(false)
            .setPositiveButton(R.string.user_protocol_agree) { _, _ -> answer(true) }
            .setNegativeButton(R.string.user_protocol_disagree) { _, _ -> answer(false) }
            .show()
    }
}
