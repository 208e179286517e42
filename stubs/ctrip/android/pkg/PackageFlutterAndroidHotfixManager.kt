// Stand-in for the parent framework's Flutter hot-fix package manager (ctrip.android.pkg): installed
// packages are folders named by package id under files/flutter_hotfix; the newest is current.
package ctrip.android.pkg

import ctrip.foundation.FoundationContextHolder
import java.io.File

object PackageFlutterAndroidHotfixManager {
    @JvmStatic
    fun getCurrentFlutterPackageVersion(): String =
        File(FoundationContextHolder.getContext().filesDir, "flutter_hotfix").listFiles()
            ?.maxByOrNull { it.lastModified() }?.name ?: ""
}
