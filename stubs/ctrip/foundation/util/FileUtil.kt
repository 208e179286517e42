// Stand-in for the parent framework's file helper (ctrip.foundation.util): file access stays in
// privacy-restricted mode until the user agrees to the protocol.
package ctrip.foundation.util

object FileUtil {
    var privacyRestricted = true
        private set

    @JvmStatic
    fun breakPrivacyRestrictedMode() {
        privacyRestricted = false
    }

    @JvmStatic
    fun delDir(path: String) {
        java.io.File(path).deleteRecursively()
    }
}
