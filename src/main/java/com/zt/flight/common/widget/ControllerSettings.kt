package com.zt.flight.common.widget

/**
 * A filter dialog's builder: records each setting by name (a later one replaces an earlier one)
 * and applies them to the dialog's controller once the dialog exists.
 */
abstract class ControllerSettings<C> {
    private val settings = LinkedHashMap<String, C.() -> Unit>()

    protected fun put(key: String, setting: C.() -> Unit) {
        settings[key] = setting
    }

    fun applyTo(controller: C) = settings.values.forEach { controller.it() }
}
