package com.zt.base.core.api

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** Points the transport at the stub server, with no stored entries. */
fun useStubBackend() {
    ApiTransport.baseUrl = StubBackend.start()
    StubBackend.actionLogs.clear()
}

/** Runs the main looper until [done]: answers come from other threads. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
