/*
 * A suspending function object that turns one bridge call into a UI-thread callback keyed by
 * callbackId, so the page can match each reply to its request.
 */
package app.editor.callbacks

import android.util.Log
import com.obnotia.mobile.editor.EditorActivity
import app.license.LicenseException
import org.json.JSONObject

/**
 * 桥命令协程体：执行命令，成功或失败的 JSON 最后都通过 `runOnUiThread` 回调给页面。
 * 失败时会员异常原样给出消息，其他异常截取前 80 字，为空则给通用提示。
 */
internal class BridgeCommandTask(
    private val activity: EditorActivity,
    private val command: String,
    private val args: JSONObject,
    private val callbackId: Long,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val result = activity.handleBridgeCall(command, args)
            // The result is serialized before switching threads, so a serialization failure lands
            // in the catch block and reaches the page as an error.
            val literal = JsonLiterals.toJsonLiteral(result)
            activity.runOnUiThread {
                activity.jsDispatchCtrlResult(callbackId, literal)
            }
        } catch (e: Throwable) {
            Log.w("ObnoTia", "桥命令失败：$command", e)
            // Example: a 200-character message from a non-license exception is cut to its first 80
            // characters, and a null message becomes the generic prompt.
            val message = when (e) {
                is LicenseException -> e.message.orEmpty()
                else -> e.message?.take(80).orEmpty().ifEmpty { "操作失败，请稍后再试" }
            }
            val payload = JSONObject().put("message", message).toString()
            activity.runOnUiThread {
                activity.jsDispatchCtrlError(callbackId, payload)
            }
        }
    }
}
