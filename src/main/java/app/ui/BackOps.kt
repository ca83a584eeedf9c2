/*
 * Shows a plain acknowledgement dialog, themed from the given view's context.
 */
package app.ui

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** 页面上的一次性说明：标题 + 正文 + 「知道了」。 */
object BackOps {
    /** root 只用来找到所在的页面。 */
    fun notice(root: View, title: String, message: String) {
        // The button has no listener and only dismisses the dialog.
        MaterialAlertDialogBuilder(root.context)
            .setTitle(title)
            .setMessage(message.trimEnd())
            .setPositiveButton("知道了", null)
            .show()
    }
}
