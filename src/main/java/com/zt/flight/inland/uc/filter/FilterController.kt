/*
 * Drives the inland filter sheet. It keeps a FilterModel whose rows are headers, checkable items
 * and time ranges, shows them through a MultiTypeAdapter, and answers the binders' check and
 * time-range callbacks. setView wires the list, the clear and confirm buttons and the search box,
 * and render pushes the stored texts into those views. initData snapshots the row state that
 * isChanged and resetFilter compare against. getSelectedMap and filterList read the checked items
 * group by group, using the header-based grouping built in groups.
 */
package com.zt.flight.inland.uc.filter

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
import com.zt.flight.global.uc.predicate.FilterPredicate
import com.zt.flight.inland.uc.filter.FilterData.FilterModel.FilterItem
import com.zt.flight.inland.uc.filter.FilterData.FilterModel.TimeRangeItem
import com.zt.flight.inland.uc.filter.binder.ItemBinder
import com.zt.flight.inland.uc.filter.binder.TimeRangeBinder
import me.drakeet.multitype.MultiTypeAdapter

/** Holds the inland filter dialog's state and views; FilterDialog forwards to it. */
class FilterController(private val context: Context, private val dialog: FilterDialog, window: Window?) :
    FilterCallbacks.ItemListener {

    /**
     * setFilterModel replaces this model as a whole. items, options, groups and rows are all
     * recomputed from model.rows on each access, so they follow whichever model is current.
     */
    private var model = FilterData.FilterModel()
    /**
     * Holds one snapshot entry per row, by position: a Boolean for each FilterItem (headers
     * included) and a Pair of left to right for each TimeRangeItem.
     */
    private var initial: List<Any> = emptyList()
    private var listener: FilterCallbacks.OnFilterListener? = null
    private var root: View? = null
    private var title: String? = null
    private var subTitle: String? = null
    private var message: String? = null
    private var header: String? = null
    private var hint: String? = null
    private var leftText: String? = null
    private var buttonText: String? = null
    private var icon = 0
    private var showTabs = false
    private var tabs: List<CustomTabLayout.TabItem>? = null
    private var searchEnabled = false
    /**
     * An empty keyword matches every title, because contains("") is always true.
     */
    private var keyword = ""
    /**
     * When showAll is false, disabled items are hidden. When open is false, unchecked items are
     * hidden.
     */
    private var showAll = true
    private var open = true
    /**
     * Remembered so that items added later, and a model set later, get the same single-choice
     * flag.
     */
    private var single = false
    /**
     * Both binders report back to this controller through the ItemListener callbacks.
     */
    private val adapter = MultiTypeAdapter().apply {
        register(FilterItem::class.java, ItemBinder(this@FilterController))
        register(TimeRangeItem::class.java, TimeRangeBinder(this@FilterController))
    }

    /**
     * Includes headers, so the positions used by setItemChecked, replaceItem and updateItem count
     * headers. options drops the headers and is what setOption indexes.
     */
    private val items get() = model.rows.filterIsInstance<FilterItem>()
    private val options get() = items.filter { !it.isHeader }

    /**
     * Keeps the root for render and the setters, and places the view in the dialog. Any control
     * missing from the layout is simply skipped by the safe calls.
     */
    private fun setView(view: View) {
        root = view
        dialog.setSheetContent(view)
        view.findViewById<RecyclerView>(R.id.filter_list)?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.filter_left)?.setOnClickListener { clearSelection() }
        view.findViewById<View>(R.id.filter_confirm)?.setOnClickListener {
            // The selection is read at confirm time, and the dialog closes only after the listener
            // returns.
            listener?.onFilter(dialog, getSelectedMap())
            dialog.dismiss()
        }
        view.findViewById<EditText>(R.id.filter_search)?.afterTextChanged {
            // Each edit re-filters the rows by the new keyword.
            keyword = it
            refreshList(true)
        }
    }

    fun render() {
        // Until setView has run there is nothing to render. Values set before then stay stored and
        // are shown by a later call.
        val view = root ?: return
        view.showText(R.id.filter_title, title)
        view.showText(R.id.filter_sub_title, subTitle)
        view.showText(R.id.filter_message, message)
        view.showText(R.id.filter_header, header)
        view.showText(R.id.filter_left, leftText, true)
        view.showText(R.id.filter_confirm, buttonText, true)
        view.showIcon(R.id.filter_icon, icon)
        view.findViewById<EditText>(R.id.filter_search)?.apply {
            // A null hint leaves whatever hint the layout already had.
            this@FilterController.hint?.let { this.hint = it }
            visibility = if (searchEnabled) View.VISIBLE else View.GONE
        }
        view.findViewById<CustomTabLayout>(R.id.filter_tabs)?.apply {
            setTabs(tabs)
            // Tabs are shown only when showTabs is on and the tab list is non-empty.
            visibility = if (showTabs && !tabs.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        refreshList(true)
    }

    /** Rows shown: headers and time ranges always; items as search, show-all and the open status let through. */
    private fun rows() = model.rows.filter {
        // For example, with showAll false, open false and keyword "Air", an enabled, checked item
        // titled "Air A" is shown. The same item unchecked or disabled is hidden. The title match
        // is case-sensitive.
        it !is FilterItem || it.isHeader || ((showAll || it.isEnabled) && (open || it.isChecked) &&
                it.title.orEmpty().contains(keyword))
    }

    fun refreshList(reload: Boolean) {
        // With reload false the current row list is kept and only redrawn, which is useful after
        // item fields change in place. With reload true the list is rebuilt from rows().
        if (reload) adapter.items = rows()
        adapter.notifyDataSetChanged()
    }

    fun notifyDataChanged() = refreshList(true)

    /** Checkable items by the title of the header above them. */
    private fun groups(): Map<String, List<FilterItem>> {
        // Items before the first header are grouped under the empty string. A header with no items
        // below it creates no entry. Two headers with the same title share one list. The
        // LinkedHashMap keeps groups in row order. For example, rows [H"Airline", A, B, H"Stops",
        // C] become {"Airline": [A, B], "Stops": [C]}.
        val map = LinkedHashMap<String, MutableList<FilterItem>>()
        var key = ""
        items.forEach { if (it.isHeader) key = it.title.orEmpty() else map.getOrPut(key) { mutableListOf() }.add(it) }
        return map
    }

    private fun check(item: FilterItem, checked: Boolean) {
        // Checking a single-choice item first unchecks its whole group and then checks the item,
        // so the tapped item ends up checked. Unchecking never touches the other items. For
        // example, in a group [A checked, B], checking B leaves only B checked.
        if (checked && item.isSingleChoice) groups().values.firstOrNull { item in it }?.forEach { it.isChecked = false }
        item.isChecked = checked
    }

    override fun onItemChecked(view: View, item: FilterItem, checked: Boolean) {
        check(item, checked)
        refreshList(true)
    }

    override fun onTimeRangeChanged(view: View, item: TimeRangeItem, left: Int, right: Int) {
        // The values are stored without a refresh; the seek bar that reported them already shows
        // the new range.
        item.leftSelection = left
        item.rightSelection = right
    }

    fun setItemChecked(position: Int, checked: Boolean) {
        // position indexes items with headers included, so it can differ from the adapter position
        // once rows are filtered.
        check(items[position], checked)
        refreshList(true)
    }

    fun setAllowMultiple(allowMultiple: Boolean) {
        single = !allowMultiple
        // Only existing items change; addItem sets the flag on later ones. Switching to single
        // choice does not uncheck items that are already checked together in a group.
        items.forEach { it.isSingleChoice = single }
    }

    fun setCheckAll(checkAll: Boolean) {
        // Disabled options keep their current check state.
        options.filter { it.isEnabled }.forEach { it.isChecked = checkAll }
        refreshList(true)
    }

    fun setHeader(header: String?) {
        this.header = header
        // Before setView, root is null; the value is still stored, and render shows it later.
        root?.showText(R.id.filter_header, header)
    }

    fun setHeaderText(text: String) = setHeader(text)

    fun setHint(hint: String?) {
        this.hint = hint
        root?.findViewById<EditText>(R.id.filter_search)?.hint = hint
    }

    fun setTitle(title: String) {
        this.title = title
        root?.showText(R.id.filter_title, title)
    }

    fun setSearchEnabled(showSearchBar: Boolean) {
        searchEnabled = showSearchBar
        root?.findViewById<View>(R.id.filter_search)?.visibility = if (showSearchBar) View.VISIBLE else View.GONE
    }

    fun setOnFilterListener(listener: FilterCallbacks.OnFilterListener) {
        this.listener = listener
    }

    fun setShowAll(showAll: Boolean) {
        this.showAll = showAll
        refreshList(true)
    }

    /** Closed, each group shows only its checked items. */
    fun setOpenStatus(open: Boolean) {
        this.open = open
        refreshList(true)
    }

    fun selectTab(index: Int) {
        root?.findViewById<CustomTabLayout>(R.id.filter_tabs)?.selectTab(index)
    }

    /** Adds an item to the last group. */
    fun addItem(text: String) {
        // The new row is not shown until the next refreshList.
        model.rows.add(FilterItem(text).apply { isSingleChoice = single })
    }

    /** Another option takes the place: new title, unchecked. */
    fun replaceItem(position: Int, text: String) {
        // Changes the row in place without a refresh, so the visible list updates on the next
        // refreshList.
        items[position].apply { title = text; isChecked = false }
    }

    fun updateItem(position: Int, text: String) {
        items[position].subTitle = text
    }

    /** Renames the index-th option, headers not counted. */
    fun setOption(index: Int, text: String) {
        options[index].title = text
    }

    /**
     * Sets every time-range row to the same range and does not refresh.
     */
    fun setTimeRange(startSrc: Int, endSrc: Int) = model.rows.filterIsInstance<TimeRangeItem>().forEach {
        it.leftSelection = startSrc
        it.rightSelection = endSrc
    }

    fun clearSelection() {
        items.forEach { it.isChecked = false }
        // Clearing puts every time range back to the whole day, 0 to 24, which are TimeRangeItem's
        // defaults.
        setTimeRange(0, 24)
        refreshList(true)
    }

    fun setFilterModel(filterModel: FilterData.FilterModel) {
        model = filterModel
        // Makes a single-choice setting made before the model arrived apply to the new model's
        // items as well.
        if (single) setAllowMultiple(false)
    }

    fun getFilterModel() = model

    /**
     * Every row must be a FilterItem or a TimeRangeItem, because each row that is not a
     * TimeRangeItem is cast to FilterItem. Header checks are part of the snapshot too.
     */
    private fun state() = model.rows.map { if (it is TimeRangeItem) it.leftSelection to it.rightSelection else (it as FilterItem).isChecked }

    /** Keeps the model's state for isChanged and resetFilter. */
    fun initData() {
        initial = state()
    }

    /** Back to the state at setFilterModel. */
    fun resetFilter() {
        // zip pairs rows and snapshot entries by position. Rows added after initData keep their
        // current state, and snapshot entries beyond the last row are ignored.
        model.rows.zip(initial).forEach { (row, state) ->
            if (row is FilterItem) row.isChecked = state as Boolean
            else if (row is TimeRangeItem && state is Pair<*, *>) row.apply {
                leftSelection = state.first as Int
                rightSelection = state.second as Int
            }
        }
        refreshList(true)
    }

    /**
     * The lists are compared element by element, Boolean with Boolean and Pair with Pair. Any
     * check or range that differs from the snapshot counts as a change, and moving it back makes
     * the state unchanged again.
     */
    fun isChanged() = state() != initial

    /**
     * Returns a new FilterItems list, but the items in it are the same objects the model holds.
     */
    fun getItems() = FilterData.FilterItems<FilterItem>().apply { addAll(items) }

    fun getSelectedCount() = options.count { it.isChecked }

    /**
     * Also true when there are no enabled options, because all over an empty list is true.
     */
    fun isAllSelected() = options.filter { it.isEnabled }.all { it.isChecked }

    /**
     * Groups with nothing checked are left out, so an empty map means no selection. Because titles
     * are collected into a set, two checked items with the same title count once. For example,
     * Airline with A checked and Stops with nothing checked gives {"Airline": {"A"}}.
     */
    fun getSelectedMap(): HashMap<String, Set<String>> {
        val map = HashMap<String, Set<String>>()
        groups().forEach { (key, group) ->
            val titles = group.filter { it.isChecked }.map { it.title.orEmpty() }.toSet()
            if (titles.isNotEmpty()) map[key] = titles
        }
        return map
    }

    fun isTitleVisible() = !title.isNullOrEmpty()

    fun isSearchVisible() = searchEnabled

    /**
     * Keeps the elements the model's predicate accepts for the checked items of every group with a
     * selection ([all]) or of any such group; with nothing checked the list stays whole.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> filterList(list: List<T>?, all: Boolean): List<T> {
        // The cast is unchecked, so T must be the element type the model's predicate was built
        // for.
        val predicate = model.predicate as FilterPredicate<T, FilterItem>? ?: return list.orEmpty()
        // Produces one entry per group that has checks, and each entry's checked items go to the
        // predicate together. For example, with Airline {A} and Stops {Nonstop}, all=true keeps an
        // element only if it passes both tests, while all=false needs only one to pass.
        val selections = groups().values.map { group -> group.filter { it.isChecked } }.filter { it.isNotEmpty() }
        if (selections.isEmpty()) return list.orEmpty()
        return list.orEmpty().filter { e ->
            if (all) selections.all { predicate.test(e, it) } else selections.any { predicate.test(e, it) }
        }
    }

    /** Collects the dialog's settings and applies them once the dialog exists. */
    class Builder(context: Context) : ControllerSettings<FilterController>() {
        val mInflater: LayoutInflater = LayoutInflater.from(context)

        fun setView(view: View) = put("view") { setView(view) }
        fun setTitle(title: String) = put("title") { this.title = title }
        fun setSubTitle(subTitle: String?) = put("subTitle") { this.subTitle = subTitle }
        fun setMessage(text: String) = put("message") { message = text }
        fun setLeftText(left: String) = put("left") { leftText = left }
        fun setButtonText(text: String?) = put("button") { buttonText = text }
        fun setIcon(iconId: Int) = put("icon") { icon = iconId }
        fun setShowTabs(show: Boolean) = put("showTabs") { showTabs = show }
        fun setTabs(tabs: List<CustomTabLayout.TabItem>?) = put("tabs") { this.tabs = tabs }
        fun setListener(listener: FilterCallbacks.OnFilterListener) = put("listener") { this.listener = listener }
        /**
         * Snapshots the new model right after setting it, so isChanged starts out false. Calling
         * resetFilter straight after initData leaves the checks as they are and rebuilds the list.
         */
        fun setModel(model: FilterData.FilterModel) = put("model") {
            setFilterModel(model)
            initData()
            resetFilter()
        }
    }
}
