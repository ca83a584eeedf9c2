/*
 * Lets the user pick a PNG or JPEG for feedback, encodes it on the IO dispatcher, then appends the
 * result to the activity's image list and re-renders.
 */
package app.ui

import android.net.Uri
import com.obnotia.mobile.ui.FeedbackActivity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 反馈页图片选择：选图后在 IO 线程编码并加入列表。
 */
suspend fun pickFeedbackImage(activity: FeedbackActivity) {
    val uri = activity.openDocument(
        arrayOf("image/png", "image/jpeg"),
        FilePickType.PICK_FEEDBACK
    ) ?: return
    val encoded = withContext(Dispatchers.IO) {
        encodeImage(activity, uri)
    }
    // The encode can outlast the screen, so the result is dropped once the activity is finishing
    // or destroyed; the failure toast is also shown only while it is alive.
    if (!activity.isFinishing && !activity.isDestroyed) {
        if (encoded == null) {
            activity.toast(activity.getString(com.obnotia.mobile.R.string.msg_feedback_image_failed))
            return
        }
        activity.images.add(encoded)
        activity.renderImages()
    }
}

/**
 * 把选中的截图编成 "data:image/jpeg;base64,..."，编不了时为 null。编码本身在 [ImageEncodeCoroutine] 里：
 * 长边缩到不超过 1280，JPEG 质量逐档降低，直到 base64 后不超过上传上限。
 */
private suspend fun CoroutineScope.encodeImage(activity: FeedbackActivity, uri: Uri): String? =
    suspendCoroutineUninterceptedOrReturn { cont -> ImageEncodeCoroutine(activity, uri, null).invoke(this, cont) }
