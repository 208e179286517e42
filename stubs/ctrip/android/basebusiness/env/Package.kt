// Stand-in for the parent framework's package-type info (ctrip.android.basebusiness.env): the build
// pipeline stamps the type (a plain build is a development package).
package ctrip.android.basebusiness.env

object Package {
    const val MCD_RELEASE = "MCD_RELEASE"
    const val AUTOMATION = "AUTOMATION"

    var packageType = "DEV"

    @JvmStatic
    fun isMCDReleasePackage() = packageType == MCD_RELEASE

    @JvmStatic
    fun isAutomationPackage() = packageType == AUTOMATION
}
