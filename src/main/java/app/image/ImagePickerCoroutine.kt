/*
 * Suspends on the activity's document picker limited to image MIME types, then wraps the single
 * result for an android.webkit ValueCallback.
 */
@file:JvmName("ImagePickerCoroutine")

package app.image

import android.net.Uri
import android.webkit.ValueCallback
import app.ui.FilePickType
import com.obnotia.mobile.scratchjr.ScratchJrActivity

// 用系统选择器选一张图片，把结果交回回调；没选到则回 null
suspend fun pickImage(activity: ScratchJrActivity, callback: ValueCallback<Array<Uri>>?) {
    val uri = activity.openDocument(arrayOf("image/*"), FilePickType.PICK_IMAGE)
    // A null callback drops the picked Uri.
    callback?.onReceiveValue(uri?.let { arrayOf(it) })
}
