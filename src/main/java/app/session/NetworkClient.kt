/*
 * Single path for backend calls. get, getDefault, getList and both request overloads all end in
 * execute, which takes the default OkHttpClient and runs an ExecuteRequestBlock on the IO
 * dispatcher. baseUrl and resolveUrl decide the target address, and the BASE_URL_PROPERTY system
 * property takes priority over the app resource. toUserMessage turns I/O failures into the text
 * shown to the user.
 */
package app.session

import android.content.Context
import com.obnotia.mobile.KidsApp
import com.obnotia.mobile.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 后端请求：一个基地址（R.string.api_base），路径按它拼；鉴权请求带本地 token。
 */
object NetworkClient {
    @JvmField
    val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()

    // Both clients are built on the first getValue(), not when this class loads.
    @JvmField
    val defaultClient: Lazy<Any?> = lazy(HttpClientConfigFactory.DEFAULT)

    @JvmField
    val noTimeoutClient: Lazy<Any?> = lazy(HttpClientConfigFactory.NO_TIMEOUT)

    /**
     * System property that, when set, replaces R.string.api_base: tests and the launcher point it at
     * the stub server they started.
     */
    const val BASE_URL_PROPERTY = "obnotia.api.base"

    /** Placeholder hosts the code names (cdn.example, files.example, a.assets.example ...). */
    private val PLACEHOLDER_HOST = Regex("^https?://([a-z0-9-]+\\.)*example(:\\d+)?(?=[/?#]|$)", RegexOption.IGNORE_CASE)

    /** The backend's base URL, without a trailing slash. */
    @JvmStatic
    fun baseUrl(context: Context?): String {
        // An unset or blank property is ignored. A set property wins even when a Context is
        // passed, and every trailing slash is stripped, so a value ending in "//" loses both.
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.let { return it.trimEnd('/') }
        // A null context falls back to the application instance. With neither, this throws
        // IllegalStateException instead of returning any default.
        val ctx = context ?: KidsApp.instance ?: throw IllegalStateException("还没有 Context，取不到服务器地址")
        return ctx.getString(R.string.api_base).trimEnd('/')
    }

    /**
     * A path ("/api/...") goes to the base URL; an address on a placeholder host
     * (https://cdn.example/covers/a.png) keeps its path and goes to the base URL too. Other
     * addresses are returned as they are.
     */
    @JvmStatic
    fun resolveUrl(context: Context?, url: String): String {
        // A path is appended as it is, so "/api/x" becomes the base followed by "/api/x".
        if (url.startsWith("/")) return baseUrl(context) + url
        // The match is anchored at the start, and the lookahead requires the host to end at /, ?,
        // # or the end of the text. So cdn.example.org does not match and is returned unchanged.
        val host = PLACEHOLDER_HOST.find(url) ?: return url
        val rest = url.substring(host.range.last + 1)
        return baseUrl(context) + if (rest.startsWith("/")) rest else "/$rest"
    }

    /**
     * method, body and session pass through unchanged. The caller suspends until the IO work
     * returns or throws.
     */
    suspend fun execute(context: Context, method: String, url: String, body: JSONObject?, session: Boolean): JSONObject {
        // Every request made through execute uses the default client and its 8 s / 15 s limits.
        val httpClient = defaultClient.value as OkHttpClient
        // The request block runs on the IO dispatcher, and its result comes back through the
        // continuation, not on the caller's thread.
        return withContext(Dispatchers.IO, ExecuteRequestBlock(context, url, session, method, body, httpClient))
    }

    /**
     * Maps an I/O failure to text shown to the user. Unknown host, timeout and TLS failures get
     * fixed messages. Anything else shows at most the first 60 characters of the exception message.
     */
    @JvmStatic
    fun toUserMessage(e: IOException): String {
        // The three fixed texts ignore the exception's own message entirely; only the last branch
        // shows it.
        return when (e) {
            is UnknownHostException -> "网络不可用，请检查手机的网络连接"
            is SocketTimeoutException -> "网络太慢，请稍后重试"
            is SSLException -> "安全连接失败，请检查手机日期时间是否正确"
            // A null or empty exception message falls back to a generic retry hint.
            else -> e.message?.take(60).orEmpty().ifEmpty { "请检查网络后重试" }
        }
    }

    suspend fun getDefault(context: Context, url: String): JSONObject {
        // Always passes false for the flag.
        return get(context, url, false)
    }

    /**
     * authenticated becomes execute's session flag, and the stored token is attached only when it
     * is true.
     */
    suspend fun get(context: Context, url: String, authenticated: Boolean = false): JSONObject {
        return execute(context, "GET", url, null, authenticated)
    }

    /** 编辑器页要的列表（如素材包 packs），和 AccountApi 的目录一样带鉴权拉取。 */
    suspend fun getList(context: Context, path: String): JSONObject {
        // Unlike get's default, this always sends the stored token.
        return get(context, path, true)
    }

    /** AccountApi 的写法：method / path / body / auth。 */
    suspend fun request(
        context: Context,
        method: String,
        path: String,
        body: JSONObject? = null,
        auth: Boolean = false,
    ): JSONObject {
        // auth defaults to false, so a call without the flag goes without the token. A GET must
        // pass a null body.
        return execute(context, method, path, body, auth)
    }

    /** 编辑器桥的写法：GET path。 */
    suspend fun request(context: Context, path: String, auth: Boolean): JSONObject {
        // This overload has no method or body; it is the same as get with the flag passed.
        return get(context, path, auth)
    }
}
