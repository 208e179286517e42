/*
 * Attaches a floating debug icon to a TripFlutterActivity's content view when xlog is on or the
 * build is not a release package, and opens a tool menu when the icon is opened. The menu's four
 * entries, chosen by index, clear the debug Flutter folder, show and copy the page URL, show and
 * copy the current Flutter package version, or finish the activity. Each entry builds its own
 * AlertDialog from the activity and nothing is kept between calls, so every call to addDebugEntry
 * adds another icon.
 */
package ctrip.android.flutter.utils

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import android.view.Window
import ctrip.android.basebusiness.debug.CtripFloatDebugView
import ctrip.android.basebusiness.env.Package
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.flutter.R
import ctrip.android.flutter.TripFlutter
import ctrip.android.flutter.containers.TripFlutterActivity
import ctrip.android.pkg.PackageFlutterAndroidHotfixManager
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.LogUtil

object TripFlutterDebugTool {

    fun addDebugEntry(activity: TripFlutterActivity) {
        // Either condition is enough, so a release package with xlog enabled still gets the entry.
        if (LogUtil.xlgEnabled() || !Package.isMCDReleasePackage()) {
            val decorView = activity.window.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
            val view = CtripFloatDebugView(activity, R.drawable.flutter_logo).apply {
                // The 40 by 30 dp image bounds are converted to pixels for the current screen
                // density.
                setImageBounds(DeviceUtil.getPixelFromDip(40f), DeviceUtil.getPixelFromDip(30f))
                // Only automation packages get the extra 150 dp and 10 dp image margins.
                if (Package.isAutomationPackage()) {
                    setImageMargin(DeviceUtil.getPixelFromDip(150f), DeviceUtil.getPixelFromDip(10f))
                }
                setOnOpenListener(object : CtripFloatDebugView.OnOpenListener {
                    override fun onOpen() {
                        showToolsMenu(activity)
                    }
                })
            }
            // Adding at index childCount places the icon after all existing children, so it is
            // drawn last, over the Flutter content.
            decorView.addView(view, decorView.childCount)
        }
    }

    private fun showToolsMenu(activity: TripFlutterActivity) {
        // The branches below match these items by their index, so reordering this array means
        // changing those branches too.
        val items = arrayOf<CharSequence>("关闭启动自动跳转Flutter页面", "页面URL", "显示pkgID", "返回")
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setItems(items, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                if (which == 0) {
                    // Deletes the whole folder returned by getDebugTripFlutterFolder, which the
                    // item text says turns off jumping to a Flutter page at startup; the toast is
                    // shown without checking the result.
                    FileUtil.delDir(TripFlutter.getDebugTripFlutterFolder())
                    CommonUtil.showToast("已关闭")
                    dialog.dismiss()
                } else if (which == 1) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("URL")
                    // The URL is read again when Copy is pressed, so the copied text is whatever
                    // getTripFlutterURL returns at that moment.
                    builder.setMessage(activity.getTripFlutterURL().fullURL)
                    builder.setCancelable(true)
                    builder.setPositiveButton("Copy URL", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // The clipboard is taken from the FoundationContextHolder context
                            // rather than from the activity.
                            val clipboard = FoundationContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.text = activity.getTripFlutterURL().fullURL
                            dialog.dismiss()
                        }
                    })
                    builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                        }
                    })
                    builder.show()
                } else if (which == 2) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("PkgID")
                    // As with the URL, the version is fetched again when Copy is pressed rather
                    // than reusing the displayed text.
                    builder.setMessage(PackageFlutterAndroidHotfixManager.getCurrentFlutterPackageVersion())
                    builder.setCancelable(true)
                    builder.setPositiveButton("Copy PkgId", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            val clipboard = FoundationContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.text = PackageFlutterAndroidHotfixManager.getCurrentFlutterPackageVersion()
                            dialog.dismiss()
                        }
                    })
                    builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                        }
                    })
                    builder.show()
                } else if (which == 3) {
                    // Closes the Flutter page itself instead of only the menu.
                    activity.finish()
                }
            }
        })
        builder.create().show()
    }

}
