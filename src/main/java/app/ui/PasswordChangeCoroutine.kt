/*
 * Sends the old and new passwords as a session request and treats a non-null reply without an
 * error field as success.
 */
package app.ui

import android.widget.EditText
import app.session.NetworkClient
import com.obnotia.mobile.ui.SettingsActivity
import org.json.JSONObject

/**
 * 改密码：带着 { old, new } 调后端；成功后 toast 并重建页面，失败时提示错误。
 */
suspend fun SettingsActivity.passwordChangeCoroutine(
    oldInput: EditText,
    newInput: EditText,
) {
    val result = runCatching {
        NetworkClient.execute(
            this@passwordChangeCoroutine,
            "POST",
            "/api/auth/password",
            JSONObject()
                .put("old", oldInput.text.toString())
                .put("new", newInput.text.toString()),
            session = true,
        )
    }.getOrNull()
    // A thrown call gives a null result and an empty error, so the network fallback message is
    // shown.
    val error = result?.optString("error").orEmpty()
    if (result != null && error.isEmpty()) {
        toast("密码已保存")
        recreate()
    } else {
        toast(error.ifEmpty { "保存失败，请检查网络后重试" })
    }
}
