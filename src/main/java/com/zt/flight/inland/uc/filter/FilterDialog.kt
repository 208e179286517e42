/*
 * A Dialog whose public methods pass straight through to a FilterController, which is created with
 * this dialog and its window. Nearly all of the dialog's behaviour lives in that controller. The
 * dialog's own job is to decide when the list is refreshed and in what order the controller's
 * calls run. Builder collects settings in a FilterController.Builder, and build() creates the
 * styled dialog and applies those settings to the new dialog's controller. show() renders the
 * content again each time the dialog is shown.
 */
package com.zt.flight.inland.uc.filter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.zt.flight.R
import com.zt.flight.common.widget.CustomTabLayout

/**
 * ActionSheet Dialog
 */

@Suppress("UNUSED", "MemberVisibilityCanBePrivate")
class FilterDialog @JvmOverloads constructor(context: Context,
                                             theme: Int = 0) : Dialog(context, theme) {

    /**
     * Created while the dialog is constructed. The nested Builder reaches this private field
     * directly in build().
     */
    private var controller = FilterController(context, this, window)

    fun setAllowMultiple(allowMultiple: Boolean) {
        controller.setAllowMultiple(allowMultiple)
    }


    fun setHeader(header: String?) {
        controller.setHeader(header)
    }

    fun setOnFilterListener(listener: FilterCallbacks.OnFilterListener) {
        controller.setOnFilterListener(listener)
    }

    fun setSearchEnabled(showSearchBar: Boolean) {
        controller.setSearchEnabled(showSearchBar)
    }

    fun setCheckAll(checkAll: Boolean) {
        controller.setCheckAll(checkAll)
    }

    fun setHint(hint: String?) {
        controller.setHint(hint)
    }

    fun setTitle(title: String) {
        controller.setTitle(title)
    }

    fun setItemChecked(position: Int, checked: Boolean) {
        controller.setItemChecked(position, checked)
    }

    fun replaceItem(position: Int, text: String) {
        controller.replaceItem(position, text)
        // Changing an item's text refreshes with the flag false. addItem is the only item change
        // here that passes true.
        controller.refreshList(false)
    }

    fun addItem(text: String) {
        controller.addItem(text)
        controller.refreshList(true)
    }

    fun updateItem(position: Int, text: String) {
        controller.updateItem(position, text)
        controller.refreshList(false)
    }

    fun selectTab(index: Int) {
        controller.selectTab(index)
    }

    fun clearSelection() {
        controller.clearSelection()
    }

    fun refreshList() {
        controller.refreshList(false)
    }

    fun render() {
        controller.render()
    }

    /**
     * The result type follows the list passed in. The list and the all flag go to the controller
     * unchanged.
     */
    fun <T> filterList(list: List<T>?, all: Boolean): List<T> {
        return controller.filterList(list, all)
    }

    /**
     * The model is stored first, then initData and resetFilter run, always in that order on each
     * call.
     */
    fun setFilterModel(filterModel: FilterData.FilterModel) {
        controller.setFilterModel(filterModel)
        controller.initData()
        controller.resetFilter()
    }

    fun getItems(): FilterData.FilterItems<FilterData.FilterModel.FilterItem> {
        return controller.getItems()
    }

    fun getSelectedCount(): Int {
        return controller.getSelectedCount()
    }

    fun getFilterModel(): FilterData.FilterModel {
        return controller.getFilterModel()
    }

    /**
     * Maps a String key to a set of Strings. The whole map comes from the controller.
     */
    fun getSelectedMap(): HashMap<String, Set<String>>{
        return controller.getSelectedMap()
    }

    fun isAllSelected(): Boolean {
        return controller.isAllSelected()
    }

    fun isChanged(): Boolean {
        return controller.isChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun isTitleVisible(): Boolean {
        return controller.isTitleVisible()
    }

    fun isSearchVisible(): Boolean {
        return controller.isSearchVisible()
    }

    fun resetFilter() {
        controller.resetFilter()
    }

    /*
    * 设置时间范围
    *
    * */
    fun setTimeRange(startSrc: Int, endSrc: Int) {
        // startSrc and endSrc are passed unchanged, and the list is then refreshed with the flag
        // false.
        controller.setTimeRange(startSrc, endSrc)
        controller.refreshList(false)
    }

    override fun show() {
        super.show()
        // render runs only after super.show(). On the first show, Dialog.show() has already called
        // onCreate by that point. Every later show renders again.
        controller.render()
    }

    /**
     * @param index 第几个选项
     * @param text  选项文字
     */
    fun setOption(index: Int, text: String, reload: Boolean = false) {
        // reload defaults to false, giving the same refresh as replaceItem. Passing true gives the
        // refresh that addItem uses.
        controller.setOption(index, text)
        controller.refreshList(reload)
    }


    /**
     * 刷新数据
     */
    fun notifyDataChanged() {
        controller.notifyDataChanged()
    }

    fun setOpenStatus(open: Boolean) {
        controller.setOpenStatus(open)
    }


    fun setHeaderText(text: String) {
        controller.setHeaderText(text)
    }

    fun setShowAll(showAll: Boolean) {
        controller.setShowAll(showAll)
    }

    class Builder(private var mContext: Context) {
        private var controllerBuilder: FilterController.Builder = FilterController.Builder(mContext)
        fun build(): FilterDialog {
            // Every built dialog uses ActionSheetDialogStyle and is dismissed by a touch outside
            // it.
            val dialog = FilterDialog(mContext, R.style.ActionSheetDialogStyle)
            dialog.setCanceledOnTouchOutside(true)
            // Settings gathered on the Builder reach the dialog's controller only through this
            // call.
            controllerBuilder.applyTo(dialog.controller)
            return dialog
        }

        fun setMessage(text: String): Builder {
            controllerBuilder.setMessage(text)
            return this
        }

        fun setModel(model: FilterData.FilterModel): Builder {
            controllerBuilder.setModel(model)
            return this
        }

        fun setSubTitle(subTitle: String?): Builder {
            controllerBuilder.setSubTitle(subTitle)
            return this
        }

        fun setLeftText(left: String): Builder {
            controllerBuilder.setLeftText(left)
            return this
        }

        fun setListener(listener: FilterCallbacks.OnFilterListener): Builder {
            controllerBuilder.setListener(listener)
            return this
        }

        fun setIcon(@DrawableRes iconId: Int): Builder {
            controllerBuilder.setIcon(iconId)
            return this
        }

        fun setButtonText(text: String?): Builder {
            controllerBuilder.setButtonText(text)
            return this
        }

        fun setTabs(show: Boolean, tabs: List<CustomTabLayout.TabItem>?): Builder {
            // The show flag and the tab list are set together. tabs may be null.
            controllerBuilder.setShowTabs(show)
            controllerBuilder.setTabs(tabs)
            return this
        }

        fun setTitle(title: String): Builder {
            controllerBuilder.setTitle(title)
            return this
        }

        fun setLayout(@LayoutRes layoutId: Int): Builder {
            // Inflated with a null parent, so the layout's root is not given layout params from
            // any parent.
            val contentView = controllerBuilder.mInflater.inflate(layoutId, null)
            controllerBuilder.setView(contentView)
            return this
        }

        fun setView(view: View): Builder {
            controllerBuilder.setView(view)
            return this
        }

        /**
         * Runs after controllerBuilder is initialised because it comes later in the class body.
         * Each Builder therefore starts with the airline filter layout, and a later setLayout or
         * setView call passes another view to the controller builder.
         */
        init {
            setLayout(R.layout.dialog_flight_inland_airline_filter)
        }
    }
}
