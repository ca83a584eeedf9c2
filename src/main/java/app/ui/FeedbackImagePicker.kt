package app.ui

import com.obnotia.mobile.ui.FeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 反馈页图片选择：选图后在 IO 线程编码并加入列表。
 */
suspend fun pickFeedbackImage(activity: FeedbackActivity) {
    // A cancelled picker yields null, and the function returns silently.
    val uri = activity.openDocument(
        arrayOf("image/png", "image/jpeg"),
        FilePickType.PICK_FEEDBACK
    ) ?: return
    val encoded = withContext(Dispatchers.IO) {
        encodeImage(activity, uri)
    }
    // The activity may close while encoding. If so, the UI is left untouched.
    if (!activity.isFinishing && !activity.isDestroyed) {
        // A null result means the image could not be encoded.
        if (encoded == null) {
            activity.toast(activity.getString(app.R.string.msg_feedback_image_failed))
            return
        }
        activity.images.add(encoded)
        activity.renderImages()
    }
}
