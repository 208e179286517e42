/*
 * Hosts a full-screen WebView that loads the URL passed in the "load_url" intent extra. A title
 * bar shows the page title, with back and close icons. onCreate reads the extra, sets up the
 * status bar, buttons and WebView settings, and then loads the page, so the WebView is configured
 * before its first load. Payment scheme links are handed to an installed payment app, or a toast
 * is shown when none is found. Other https links are reloaded in place with an added Referer
 * header.
 */
package com.zt.common.shandw

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.zt.base.utils.AppUtil
import com.zt.base.utils.StatusBarUtil
import com.zt.common.R
import kotlinx.android.synthetic.main.activity_shandw_web.*
import java.util.HashMap

class ShandwWebActivity : FragmentActivity() {
    /**
     * This is null or empty when the extra is missing, in which case initData loads nothing and
     * the page stays blank.
     */
    private var pageUrl: String? = null

    private fun initData() {
        if (!TextUtils.isEmpty(pageUrl)) {
            shandwWebView.loadUrl(pageUrl)
        }
    }

    private fun initParams() {
        //获取要加载的网址
        pageUrl = intent.getStringExtra("load_url")
    }

    private fun setView() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        ivBack.setOnClickListener {
            // Back first walks the WebView's history and closes the activity only when there is no
            // earlier page. The close icon always finishes at once.
            if (shandwWebView != null && shandwWebView!!.canGoBack()) {
                shandwWebView!!.goBack()
            } else {
                finish()
            }
        }
        ivClose.setOnClickListener { finish() }
        configWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configWebView() {
        //开启JavaScript支持
        shandwWebView.settings.javaScriptEnabled = true
        //开启DOM storage API 功能
        shandwWebView.settings.domStorageEnabled = true
        //设置启用或禁用文件访问
        shandwWebView.settings.allowFileAccess = false
        //是否支持Zoom
        shandwWebView.settings.setSupportZoom(true)
        //是否使用内置的Zoom机制
        shandwWebView.settings.builtInZoomControls = false
        // Together with loadWithOverviewMode, this lets pages lay out at the width their viewport
        // tag asks for and zoom out to fit the screen.
        shandwWebView.settings.useWideViewPort = true
        //自适应屏幕
        shandwWebView.settings.loadWithOverviewMode = true
        //允许JS自动打开窗口
        shandwWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        shandwWebView.settings.setSupportMultipleWindows(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置在https中不允许加载http的资源
            shandwWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // The database path and the app cache share one folder: the app's private files directory
        // plus "/zt_shandw".
        val appCacheDir = filesDir.absolutePath + "/zt_shandw"

        shandwWebView.settings.databasePath = appCacheDir
        //应用缓存（API 33 起已移除）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) WebSettings::class.java.run {
            // These setters are called by reflection, so the code does not need them in the
            // compile SDK. The version check keeps the calls off devices where the methods are
            // gone.
            getMethod("setAppCachePath", String::class.java).invoke(shandwWebView.settings, appCacheDir)
            getMethod("setAppCacheEnabled", Boolean::class.java).invoke(shandwWebView.settings, true)
        }
        shandwWebView.settings.databaseEnabled = true
        shandwWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        shandwWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Payment links are always reported as handled through the final return true. This
                // holds whether an app opens them, a toast is shown, or an exception is caught.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
                    //如果是调用支付，则判断是否支持支付的app
                    try {
                        val isSupportPay = if (url.startsWith("weixin://wap/pay?")) {
                            // Each scheme gets its own package check. The alipay scheme passes if
                            // either of two packages is installed.
                            AppUtil.isPkgAvailable(this@ShandwWebActivity, "com.tencent.mm")
                        } else {
                            AppUtil.isPkgAvailable(this@ShandwWebActivity, "com.alipay.android.app")
                                    || AppUtil.isPkgAvailable(this@ShandwWebActivity, "com.eg.android.AlipayGphone")
                        }
                        if (isSupportPay) {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            // startActivity can throw when no activity handles the URL, and the
                            // catch below then shows the same install prompt.
                            startActivity(intent)
                        } else {
                            Toast.makeText(this@ShandwWebActivity, "客官，请先安装支付App哦~", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@ShandwWebActivity, "客官，请先安装支付App哦~", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Any https link is reloaded by this WebView with the Referer header and
                    // reported as handled. Other URLs, including plain http, fall back to the
                    // default handling.
                    if (url.startsWith("https")) {
                        val extraHeaders = HashMap<String, String>()
                        var origin = "http://www.shandw.com"
                        //setting上请求的header中的Referer字段
                        extraHeaders.put("Referer", origin)
                        shandwWebView.loadUrl(url, extraHeaders)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }

                return true
            }
        }
        shandwWebView.webChromeClient = object : WebChromeClient() {
            // Each page title received replaces the text in the title bar.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (tvTitle != null) {
                    tvTitle.text = title
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shandw_web)
        // The order matters: pageUrl must be read before initData uses it, and setView configures
        // the WebView before the first loadUrl.
        initParams()
        setView()
        initData()
    }
}
