/*
 * Warning logger with one fixed tag; the throwable is optional and may be null.
 */
package app.ui

import android.util.Log

/** 应用统一的日志标签 ObnoTia。 */
object AppLog {
    fun w(msg: String, t: Throwable? = null) {
        Log.w("ObnoTia", msg, t)
    }
}
