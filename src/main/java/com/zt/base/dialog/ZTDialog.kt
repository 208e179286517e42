/*
 * A Dialog subclass whose theme must be given when it is built.
 */
package com.zt.base.dialog

import android.app.Dialog
import android.content.Context

open class ZTDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
