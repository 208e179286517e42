// Stand-in for the parent framework's sign-in manager (ctrip.android.login): sign-in is not rebuilt,
// it only holds the user model a sign-in sets (null when signed out).
package ctrip.android.login.manager

object LoginManager {
    /** Set by a sign-in, cleared by a sign-out. */
    @JvmStatic
    var userModel: UserModel? = null

    @JvmStatic
    fun safeGetUserModel(): UserModel? = userModel

    /** Sign-in: no sign-in page here, so it hands back the user already signed in, or null. */
    @JvmStatic
    fun login(callback: (UserModel?) -> Unit) = callback(userModel)

    class UserModel(val userId: String, val token: String)
}
