/*
 * Hands host.activity and the three strings to AccountApi.register and returns that result
 * unchanged.
 */
package app.ui

import app.session.AccountApi

internal suspend fun ActivityRequestAltAction(host: LoginDialog, method: String, path: String, otherwise: String): Any? {
    return AccountApi.register(host.activity, method, path, otherwise)
}
