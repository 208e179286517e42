package com.zt.base.utils.uri

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zt.common.shandw.ShandwWebActivity

object URIUtil {
    /** A web URL opens in [ShandwWebActivity]; another scheme opens this app's activity that handles it. */
    @JvmStatic
    fun openURI(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        val uri = Uri.parse(url)
        val intent = if (uri.scheme == "http" || uri.scheme == "https") {
            Intent(context, ShandwWebActivity::class.java).putExtra("load_url", url)
        } else {
            Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
        }
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }
}
