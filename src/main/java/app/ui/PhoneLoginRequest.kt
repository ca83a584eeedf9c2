package app.ui

import app.session.AccountApi

/**
 * 发出登录请求。
 */
internal suspend fun LoginDialog.runPhoneLogin(phone: String, code: String, ticket: String) =
    AccountApi.login(activity, phone, code, ticket)
