package com.zt.flight.common.widget

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/** Makes [view] the dialog's content as a full-width sheet at the bottom of the screen. */
fun Dialog.setSheetContent(view: View) {
    setContentView(view)
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    window?.setGravity(Gravity.BOTTOM)
}

fun EditText.afterTextChanged(action: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = action(s?.toString().orEmpty())
})

/** Shows [value] in the TextView [id] below this view; empty, it hides the view, or keeps the layout's text if [keepWhenEmpty]. */
fun View.showText(id: Int, value: CharSequence?, keepWhenEmpty: Boolean = false) {
    val view = findViewById<TextView>(id) ?: return
    if (!value.isNullOrEmpty()) view.text = value
    view.visibility = if (value.isNullOrEmpty() && !keepWhenEmpty) View.GONE else View.VISIBLE
}

/** Shows the drawable [res] in the ImageView [id] below this view, or hides it for 0. */
fun View.showIcon(id: Int, res: Int) {
    val view = findViewById<ImageView>(id) ?: return
    if (res != 0) view.setImageResource(res)
    view.visibility = if (res != 0) View.VISIBLE else View.GONE
}
