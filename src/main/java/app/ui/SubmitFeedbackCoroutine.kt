/*
 * Submits the trimmed feedback text and a copy of the image list through AccountApi, then
 * re-enables the submit control and either toasts success and finishes or logs and toasts the
 * error.
 */
package app.ui

import android.util.Log
import android.widget.EditText
import android.widget.TextView
import app.session.AccountApi
import com.obnotia.mobile.R
import com.obnotia.mobile.ui.FeedbackActivity
import org.json.JSONObject

internal suspend fun FeedbackActivity.submitFeedbackCoroutine(sessionId: String) {
    val textResult: Result<JSONObject> = runCatching {
        val content = (ui.primaryField as EditText).text?.toString()?.trim().orEmpty()
        val imagePaths = images.toList()
        AccountApi.submitFeedback(this, sessionId, content, imagePaths)
    }

    // Cleared before the lifecycle check so the flag resets even when the activity is already
    // closing.
    submitting = false

    if (isFinishing || isDestroyed) {
        return
    }

    ui.secondaryField.isEnabled = true
    (ui.secondaryField as TextView).setText(R.string.ui_text_sumit)

    // An exception message wins over the server's "error" field
    val failure = textResult.exceptionOrNull()
    val message = failure?.message
        ?: textResult.getOrNull()?.optString("error", "")
        ?: ""

    // Success needs no exception and an empty or absent "error" field.
    if (failure == null && message.length <= 0) {
        val tips = getString(R.string.feedback_submitted)
        toast(tips)
        finish()
        return
    }
    val pre = "反馈提交失败："
    Log.w("ObnoTia", pre + message)
    // An empty message falls back to the generic prompt string.
    toast(message.ifEmpty { getString(R.string.ui_err_prompt) })
}
