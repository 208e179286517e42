/*
 * Wraps a Dialog around a DialogController that holds the filter state and view logic, and nearly
 * every public method simply forwards to it. Only show() and addFilterModel add a step: a view
 * refresh after showing, and a data-changed notice after adding a model. Callers normally go
 * through Builder, which collects settings in DialogParams and inflates a default layout. On
 * build() it creates the dialog with a fixed theme and copies those params into the controller.
 * FilterDialogListener callbacks take the dialog as an argument, so handlers can read or reset the
 * selection through these forwarding methods.
 */
package com.zt.flight.global.uc.filter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.zt.flight.R
import com.zt.flight.common.widget.CustomTabLayout
import com.zt.flight.global.uc.listener.FilterDialogListener
import com.zt.flight.global.uc.model.FilterGroup

class FilterDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
) : Dialog(context, themeResId) {

    /**
     * Built in a property initializer, which runs after the Dialog constructor, so window here is
     * the one that constructor set up; it is read once and handed to the controller.
     */
    private val controller = DialogController(context, this, window)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        super.show()
        // The controller update runs after super.show(), so it acts on a dialog that is already
        // showing, and it runs again on every later show().
        controller.updateView()
    }

    fun setDialogTitle(title: String) = controller.setDialogTitle(title)

    fun setSubtitle(subtitle: String?) = controller.setSubtitle(subtitle)

    fun setLeftText(text: String?) = controller.setLeftText(text)

    fun refreshList() = controller.refreshList()

    fun updateView() = controller.updateView()

    fun <T> filterItems(items: List<T>?, isSecondary: Boolean): List<T> = controller.filterItems(items, isSecondary)

    fun getSelectedCount(): Int = controller.getSelectedCount()

    fun getSelectedMap(): HashMap<String, Set<String>> = controller.getSelectedMap()

    fun hasSelection(): Boolean = controller.hasSelection()

    fun hasChanges(): Boolean = controller.hasChanges()

    fun isValid(): Boolean = controller.isValid()

    fun notifyDataChanged() = controller.notifyDataChanged()

    fun resetSelection() = controller.resetSelection()

    fun setSingleChoice(single: Boolean) = controller.setSingleChoice(single)

    fun setMultiSelect(multi: Boolean) = controller.setMultiSelect(multi)

    fun setSearchKeyword(text: String) = controller.setSearchKeyword(text)

    fun addFilterModel(filterModel: FilterGroup) {
        controller.addFilterModel(filterModel)
        // Each added model triggers notifyDataChanged at once, so callers need not notify after
        // addFilterModel themselves.
        notifyDataChanged()
    }

    fun setShowAll(show: Boolean) = controller.setShowAll(show)

    fun setOnItemSelectedListener(listener: FilterDialogListener) = controller.setOnItemSelectedListener(listener)

    class Builder(private val mContext: Context) {
        private val params = DialogController.DialogParams(mContext)

        init {
            // Every builder starts with the airline filter layout; a later setLayout or
            // setCustomView call hands params a different view.
            setLayout(R.layout.dialog_flight_global_airline_filter)
        }

        fun setTitle(title: String): Builder = apply { params.setTitle(title) }

        fun setIconRes(@DrawableRes iconRes: Int): Builder = apply { params.setIconRes(iconRes) }

        fun setTitleText(text: String): Builder = apply { params.setTitleText(text) }

        fun setRightText(text: String?): Builder = apply { params.setRightText(text) }

        fun setLeftButton(left: String): Builder = apply { params.setLeftButton(left) }

        fun setListener(listener: FilterDialogListener): Builder = apply { params.setListener(listener) }

        fun setTabItems(enabled: Boolean, items: List<CustomTabLayout.TabItem>?): Builder = apply {
            params.setTabEnabled(enabled)
            params.setTabItems(items)
        }

        fun setFilterModel(model: FilterGroup): Builder = apply { params.setFilterModel(model) }

        fun setHint(hint: String?): Builder = apply { params.setHint(hint) }

        fun setCustomView(view: View): Builder = apply { params.setCustomView(view) }

        fun setLayout(@LayoutRes layoutRes: Int): Builder {
            // Inflated with no parent, so the root element's layout attributes from the XML are
            // not applied until the view is attached somewhere.
            val view = params.inflater.inflate(layoutRes, null)
            return setCustomView(view)
        }

        fun build(): FilterDialog {
            val dialog = FilterDialog(mContext, R.style.ActionSheetDialogStyle)
            dialog.setCanceledOnTouchOutside(true)
            // Builder settings reach the controller only here, once the dialog and its controller
            // exist.
            params.applyTo(dialog.controller)
            return dialog
        }
    }
}
