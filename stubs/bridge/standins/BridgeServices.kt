// Stand-ins for the services that the ZXBridge calls reach and that the app does not hold: the
// feedback SDK, React Native (CRN) pages, risk control, the security-token SDK and the app's
// script runner. None is rebuilt: each lets the call complete and answers from its input.
package bridge.standins

import org.json.JSONObject
import java.security.MessageDigest

/** The feedback SDK: "opens" its page for the given context and answers what it was given. */
object FeedbackService {
    fun open(params: JSONObject): JSONObject = JSONObject().put("opened", true).put("params", params)
}

/** React Native pages: a bottom-sheet page for the given URL. */
object CRNPageService {
    fun openBottomSheet(url: String): JSONObject = JSONObject().put("opened", true).put("url", url)
}

/** Risk control: no risk engine here; the check answers back what it was given. */
object RiskControlService {
    fun check(params: JSONObject): JSONObject = JSONObject().put("checked", params)
}

/** The security-token SDK: a token derived from the given input (SHA-256, hex). */
object SecurityTokenService {
    fun makeToken(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }
}

/** The app's script runner: no script engine here; it answers the script name with its arguments. */
object ScriptRunner {
    fun run(name: String, args: JSONObject?): JSONObject = JSONObject().put("script", name).put("args", args)
}
