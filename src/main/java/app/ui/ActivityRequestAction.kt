/*
 * Hands host.activity and the three strings to AccountApi.login and returns that result unchanged.
 */
package app.ui

import app.session.AccountApi

internal suspend fun ActivityRequestAction(host: LoginDialog, method: String, path: String, otherwise: String): Any? {
    return AccountApi.login(host.activity, method, path, otherwise)
}
