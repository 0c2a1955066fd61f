/*
 * Performs the two logins as form-encoded POSTs on the IO dispatcher: visitor login by device id
 * and WeChat login by auth code plus app id. Every outcome becomes a LoginResult. A 200 answer's
 * uid and is_new become Success, any other status gives Failure with the body's error field, and
 * any exception gives Failure with its message, so callers never see a throw.
 */
package unnamed

import android.provider.Settings
import com.bralazo.crazy.up.MyApplication
import com.family.apis.data.enity.User
import com.gfte.rtre.qsda13.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

// Logs in at the app's login server, whose address is the string resource login_server.
object LoginRepository {

    suspend fun visitorLogin(): LoginResult {
        val app = MyApplication.get()
        // ANDROID_ID can be null. orEmpty then sends an empty device_id and leaves the rejection
        // to the server; the login screen test expects the reason "empty device_id" for that case.
        val deviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        return post("visitor", "device_id" to deviceId.orEmpty())
    }

    suspend fun wechatLogin(code: String, appId: String): LoginResult =
        post("wechat", "code" to code, "app_id" to appId)

    private suspend fun post(path: String, vararg form: Pair<String, String>): LoginResult =
        withContext(Dispatchers.IO) {
            try {
                // The path is appended to the resource with no separator, so login_server has to
                // end with a slash. Example: a base ending in /api/ plus "visitor" gives
                // .../api/visitor.
                val url = URL(MyApplication.get().getString(R.string.login_server) + path)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                // Only values are URL-encoded, because the keys are fixed ASCII names. Example:
                // code "a b" and app_id "x" give code=a+b&app_id=x.
                val body = form.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, "UTF-8") }
                // Kotlin's toByteArray encodes as UTF-8, which matches the encoding the values
                // were escaped with; use closes the request body.
                connection.outputStream.use { it.write(body.toByteArray()) }
                val ok = connection.responseCode == HttpURLConnection.HTTP_OK
                // errorStream can be null when the server sent no error body. bufferedReader then
                // throws, and the catch below turns that into a Failure.
                val stream = if (ok) connection.inputStream else connection.errorStream
                // A body that is not JSON, or a 200 body without uid or is_new, throws
                // JSONException, which also ends in the catch as a Failure.
                val json = JSONObject(stream.bufferedReader().use { it.readText() })
                if (ok) {
                    LoginResult.Success(User(json.getString("uid"), json.getBoolean("is_new")))
                } else {
                    // optString gives an empty reason, not null, when the error field is missing.
                    LoginResult.Failure(json.optString("error"))
                }
            } catch (e: Exception) {
                // Connection errors end here too, for example when the server is down; the test
                // for that case only checks the "login_failed{reason=" prefix.
                LoginResult.Failure(e.message ?: e.toString())
            }
        }
}
