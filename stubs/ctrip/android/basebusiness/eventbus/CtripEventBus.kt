// Stand-in for the parent framework's event bus (ctrip.android.basebusiness): keeps the subscribers.
package ctrip.android.basebusiness.eventbus

object CtripEventBus {
    val subscribers = mutableSetOf<Any>()

    @JvmStatic
    fun register(subscriber: Any) {
        subscribers.add(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }
}
