/*
 * Suspending extension that lets coroutine code run the activity's account refresh.
 */
package app.ui

import com.obnotia.mobile.ui.MainActivity

/**
 * This only delegates to refreshAccount, so it can be started from a coroutine.
 */
suspend fun MainActivity.refreshAccountCoroutine() {
    MainActivity.refreshAccount(this)
}
