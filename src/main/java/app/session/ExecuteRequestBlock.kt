/*
 * Builds one HTTP request from the values given at construction, runs it synchronously on the
 * calling thread through the given OkHttpClient, and parses the whole reply body as one
 * JSONObject. NetworkClient.execute creates it and passes it to withContext, which supplies the
 * scope argument; the scope is not used. The target address comes from NetworkClient.resolveUrl.
 */
package app.session

import android.content.Context
import android.os.Build
import app.util.DeviceIdentity
import app.util.AccountStore
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * The IO block of NetworkClient.execute. The path goes to the base URL; with session set the
 * stored token goes along as "Authorization: Bearer", and every call names the device by
 * X-Device-Id (the hashed ANDROID_ID) and X-Device-Name (the model).
 * The reply is read as JSON whatever the HTTP status, because the backend answers refusals as
 * JSON with an "error" text. I/O failures become an IOException carrying the text
 * NetworkClient.toUserMessage gives; a reply that is not JSON throws JSONException.
 */
class ExecuteRequestBlock(
    private val context: Context,
    private val url: String,
    private val session: Boolean,
    private val method: String,
    private val body: JSONObject?,
    private val client: OkHttpClient,
) : suspend (CoroutineScope) -> JSONObject {

    override suspend fun invoke(scope: CoroutineScope): JSONObject {
        // Paths and placeholder-host addresses are rewritten onto the base URL here; any other
        // address is used unchanged.
        val builder = Request.Builder().url(NetworkClient.resolveUrl(context, url))
        if (session) {
            // No stored token: the call goes without it and the backend answers with its error.
            val token = AccountStore.getPreferences(context).getString("token", "").orEmpty()
            if (token.isNotEmpty()) builder.header("Authorization", "Bearer $token")
        }
        builder.header("X-Device-Id", DeviceIdentity.deviceId(context))
        builder.header("X-Device-Name", Build.MODEL.orEmpty())
        // A null body sends no body. OkHttp's method() rejects a body for GET, so GET calls must
        // pass null.
        builder.method(method, body?.toString()?.toRequestBody(NetworkClient.JSON_MEDIA_TYPE))
        val text = try {
            // use closes the response on every path. A missing body becomes an empty string, and
            // JSONObject then throws on it.
            client.newCall(builder.build()).execute().use { it.body?.string().orEmpty() }
        } catch (e: IOException) {
            throw IOException(NetworkClient.toUserMessage(e), e)
        }
        return JSONObject(text)
    }
}
