/*
 * Declares the suspending handler that the web editor's bridge calls, once per action.
 */
package app.image

import app.editor.callbacks.ToastSink
import app.license.LicenseException
import org.json.JSONObject

/**
 * 网页编辑器的原生宿主：页面经 JS bridge 发来的命令由它执行，页面要弹的提示也由它弹。
 * 返回值（JSON、字符串或数字）交回页面，抛出的异常变成页面上的错误。
 */
interface BridgeHost : ToastSink {
    @Throws(LicenseException::class)
    suspend fun handleBridgeCall(action: String, args: JSONObject): Any?
}
