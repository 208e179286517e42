/*
 * Drives a bottom-sheet filter dialog. Settings collected by DialogParams are applied to it,
 * setView wires the sheet's views, and updateView copies the stored texts, icon and tabs into
 * them. The tab strip picks which FilterGroup is current, the menu strip picks that group's
 * section, and the list shows the section's items narrowed by the visibility switch and the search
 * keyword. Checking items rewrites the section's selectedItems, which feed the count, the selected
 * map and filterItems. A snapshot taken each time the dialog shows lets hasChanges tell whether
 * anything changed since.
 */
package com.zt.flight.global.uc.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zt.flight.R
import com.zt.flight.common.widget.ControllerSettings
import com.zt.flight.common.widget.CustomTabLayout
import com.zt.flight.common.widget.afterTextChanged
import com.zt.flight.common.widget.setSheetContent
import com.zt.flight.common.widget.showIcon
import com.zt.flight.common.widget.showText
import com.zt.flight.global.uc.listener.FilterDialogListener
import com.zt.flight.global.uc.listener.ItemSelectListener
import com.zt.flight.global.uc.model.FilterGroup
import com.zt.flight.global.uc.model.FilterGroup.FilterItem
import com.zt.flight.global.uc.model.FilterGroup.HourFilterItem
import com.zt.flight.global.uc.model.TitledTab
import com.zt.flight.global.uc.predicate.FilterPredicate
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Holds the global filter dialog's state and views: one FilterGroup per tab, its sections as a
 * menu, the chosen section's items in the list.
 */
class DialogController(private val context: Context, private val dialog: FilterDialog, window: Window?) :
    ItemSelectListener {

    /**
     * One group per outer tab; current indexes it and can point past the end, in which case
     * group() returns null.
     */
    private val groups = mutableListOf<FilterGroup>()
    private var current = 0
    /**
     * The state() snapshot taken at the last show.
     */
    private var shown: List<Any?> = emptyList()
    private var listener: FilterDialogListener? = null
    private var root: View? = null
    private var title: String? = null
    private var subtitle: String? = null
    private var leftText: String? = "取消"
    private var rightText: String? = null
    private var hint: String? = null
    private var iconRes = 0
    private var tabEnabled = false
    private var tabItems: List<CustomTabLayout.TabItem>? = null
    private var single = false
    /**
     * Matched as a case-sensitive substring of each item's display text; empty matches every item.
     */
    private var keyword = ""
    private var showAll = true
    private val adapter = MultiTypeAdapter().apply {
        // Long presses report the item's index in the current section's full list, or -1 when it
        // is no longer there.
        register(FilterItem::class.java, FilterItemBinder(this@DialogController) { view, item ->
            listener?.onChildLongClick(dialog, section()?.items?.indexOf(item) ?: -1, view)
        })
        register(HourFilterItem::class.java, HourItemBinder(this@DialogController))
    }

    init {
        // Takes the snapshot at each show, so hasChanges compares with what the user saw on
        // opening.
        dialog.setOnShowListener { shown = state() }
    }

    private fun group() = groups.getOrNull(current)

    /**
     * Null when there is no current group or its selected index is outside its sections.
     */
    private fun section() = group()?.let { it.menus.getOrNull(it.selectedIndex) }

    /**
     * Reached through DialogParams' view setting; until it runs, updateView and the setters change
     * only stored fields.
     */
    private fun setView(view: View) {
        root = view
        dialog.setSheetContent(view)
        view.findViewById<RecyclerView>(R.id.filter_list)?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // The listener runs before dismiss, so it still sees the dialog showing.
        view.findViewById<View>(R.id.filter_left)?.setOnClickListener {
            listener?.onCancel(dialog, it)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.filter_confirm)?.setOnClickListener {
            listener?.onConfirm(dialog, it)
            dialog.dismiss()
        }
        view.findViewById<EditText>(R.id.filter_search)?.afterTextChanged { setSearchKeyword(it) }
        // Switching groups rebuilds the menu as well, since each group has its own sections and
        // selected index.
        view.findViewById<CustomTabLayout>(R.id.filter_tabs)?.onTabSelected = {
            current = it
            listener?.onTabSelected(dialog, it)
            notifyDataChanged()
        }
        // A menu tap changes only the current group's section, so only the list is rebuilt.
        view.findViewById<CustomTabLayout>(R.id.filter_menu)?.onTabSelected = {
            group()?.selectedIndex = it
            listener?.onPositionChanged(dialog, it)
            refreshList()
        }
    }

    fun updateView() {
        // Does nothing until setView has run.
        val view = root ?: return
        view.showText(R.id.filter_title, title)
        view.showText(R.id.filter_sub_title, subtitle)
        // The buttons keep their current text when the setting is null or empty.
        view.showText(R.id.filter_left, leftText, true)
        view.showText(R.id.filter_confirm, rightText, true)
        view.showIcon(R.id.filter_icon, iconRes)
        hint?.let { view.findViewById<EditText>(R.id.filter_search)?.hint = it }
        view.findViewById<CustomTabLayout>(R.id.filter_tabs)?.apply {
            // The strip is shown only when tabs are enabled and there is at least one tab item.
            setTabs(tabItems)
            visibility = if (tabEnabled && !tabItems.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        notifyDataChanged()
    }

    /** Redraws the section menu and the list after the model changed. */
    fun notifyDataChanged() {
        root?.findViewById<CustomTabLayout>(R.id.filter_menu)?.apply {
            // With no current group, setTabs gets null and the menu is emptied. The group's own
            // index is applied after the rebuild, overriding the strip's clamped one.
            setTabs(group()?.menus?.map { TitledTab(it.title.orEmpty()) })
            selectTab(group()?.selectedIndex ?: 0)
        }
        refreshList()
    }

    fun refreshList() {
        // Items marked invisible are listed only while showAll is on. Example: keyword "08" keeps
        // an item shown as "08:00-12:00" and drops "14:00-18:00".
        adapter.items = section()?.items.orEmpty().filter {
            (showAll || it.visible) && it.displayText.orEmpty().contains(keyword)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * onChildClick fires before the change and onItemSelected after it. In single choice a check
     * first clears the whole section, then check() marks the item. An uncheck clears only that
     * item. selectedItems is rebuilt from the flags, so it follows section order, not click order.
     */
    override fun onItemCheck(view: View, item: FilterItem, isChecked: Boolean) {
        val section = section() ?: return
        // An index in the section's full item list, which differs from the adapter position
        // whenever the list is filtered.
        val position = section.items.indexOf(item)
        listener?.onChildClick(dialog, view, position)
        if (isChecked && single) section.items.forEach { it.checked = false }
        if (isChecked) item.check() else item.checked = false
        section.selectedItems = section.items.filter { it.checked }
        listener?.onItemSelected(dialog, position, isChecked)
        refreshList()
    }

    /** A narrowed hour range counts as a selection of its item. */
    override fun onHourRangeChanged(view: View, item: HourFilterItem, start: Int, end: Int) {
        item.startHour = start
        item.endHour = end
        // Unlike onItemCheck, the list is not refreshed, so the row being dragged is not rebound.
        item.checked = start != HourFilterItem.MIN_HOUR || end != HourFilterItem.MAX_HOUR
        section()?.let { s -> s.selectedItems = s.items.filter { it.checked } }
    }

    /**
     * Stored for updateView and shown at once if the sheet already exists.
     */
    fun setDialogTitle(title: String) {
        this.title = title
        root?.showText(R.id.filter_title, title)
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
        root?.showText(R.id.filter_sub_title, subtitle)
    }

    /**
     * A null or empty text leaves the button's current text on screen, because showText keeps it
     * when empty.
     */
    fun setLeftText(text: String?) {
        leftText = text
        root?.showText(R.id.filter_left, text, true)
    }

    fun setSingleChoice(single: Boolean) {
        this.single = single
    }

    /**
     * Only affects later checks; items already checked stay checked.
     */
    fun setMultiSelect(multi: Boolean) = setSingleChoice(!multi)

    fun setSearchKeyword(text: String) {
        // Each edit of the search box arrives here through the watcher set in setView.
        keyword = text
        refreshList()
    }

    /** Off, only the items marked visible are listed. */
    fun setShowAll(show: Boolean) {
        showAll = show
        refreshList()
    }

    fun setOnItemSelectedListener(listener: FilterDialogListener) {
        this.listener = listener
    }

    fun addFilterModel(filterModel: FilterGroup) {
        // Appends a group; DialogParams' model setting instead replaces all groups.
        groups += filterModel
    }

    /**
     * Clears every group, not just the shown one, and calls reset() on hour items.
     */
    fun resetSelection() {
        groups.flatMap { it.menus }.forEach { section ->
            section.items.forEach {
                it.checked = false
                if (it is HourFilterItem) it.reset()
            }
            section.selectedItems = emptyList()
        }
        refreshList()
    }

    /**
     * One entry per item across all groups: its checked flag and, for hour items, the start and
     * end hour. Lists compare by value, so undoing a change makes hasChanges false again.
     */
    private fun state() = groups.flatMap { it.menus }.flatMap { it.items }
        .map { listOf(it.checked, (it as? HourFilterItem)?.startHour, (it as? HourFilterItem)?.endHour) }

    /**
     * Before the first show the snapshot is empty, so any item at all counts as a change.
     */
    fun hasChanges() = state() != shown

    /**
     * Sums the stored selectedItems, which onItemCheck, onHourRangeChanged and resetSelection keep
     * up to date.
     */
    fun getSelectedCount() = groups.flatMap { it.menus }.sumOf { it.selectedItems.size }

    fun hasSelection() = getSelectedCount() > 0

    /** Every group has sections and one of them chosen. */
    fun isValid() = groups.isNotEmpty() && groups.all { it.selectedIndex in it.menus.indices }

    /**
     * Sections with the same title share a key and their display texts merge into one set, so
     * duplicate texts collapse. A null title or display text becomes empty text.
     */
    fun getSelectedMap(): HashMap<String, Set<String>> {
        val map = HashMap<String, Set<String>>()
        groups.flatMap { it.menus }.filter { it.hasSelectedItems() }.forEach { section ->
            val key = section.title.orEmpty()
            map[key] = map[key].orEmpty() + section.selectedItems.map { it.displayText.orEmpty() }
        }
        return map
    }

    /** Keeps the items the shown group's primary (or secondary) filter accepts for its selected items. */
    @Suppress("UNCHECKED_CAST")
    fun <T> filterItems(items: List<T>?, isSecondary: Boolean): List<T> {
        // With no current group, or no predicate of the requested kind, the items come back
        // unchanged, with null turned into an empty list.
        val group = group() ?: return items.orEmpty()
        // The predicate's item type is not checked here; it must match T.
        val predicate = (if (isSecondary) group.secondaryFilter else group.primaryFilter) as FilterPredicate<T, FilterItem>?
            ?: return items.orEmpty()
        // Selections from every section of the current group, in section order.
        val selected = group.menus.flatMap { it.selectedItems }
        // Each item is kept when test returns true for it against that one list.
        return items.orEmpty().filter { predicate.test(it, selected) }
    }

    /** Collects the dialog's settings and applies them once the dialog exists. */
    class DialogParams(context: Context) : ControllerSettings<DialogController>() {
        val inflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Each setter stores a block under its own key. Calling it again replaces the block but
         * keeps its first place in the LinkedHashMap, which sets the apply order.
         */
        fun setCustomView(view: View) = put("view") { setView(view) }
        fun setTitle(title: String) = put("title") { this.title = title }
        /**
         * Fills the subtitle, not the title.
         */
        fun setTitleText(text: String) = put("titleText") { subtitle = text }
        fun setIconRes(iconRes: Int) = put("icon") { this.iconRes = iconRes }
        fun setRightText(text: String?) = put("right") { rightText = text }
        fun setLeftButton(left: String) = put("left") { leftText = left }
        fun setListener(listener: FilterDialogListener) = put("listener") { this.listener = listener }
        fun setTabEnabled(enabled: Boolean) = put("tabEnabled") { tabEnabled = enabled }
        fun setTabItems(items: List<CustomTabLayout.TabItem>?) = put("tabs") { tabItems = items }
        fun setHint(hint: String?) = put("hint") { this.hint = hint }
        /**
         * Replaces all groups with this one model, unlike addFilterModel.
         */
        fun setFilterModel(model: FilterGroup) = put("model") {
            groups.clear()
            groups += model
        }
    }
}
