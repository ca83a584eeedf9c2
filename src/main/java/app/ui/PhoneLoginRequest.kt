package app.ui

import app.session.AccountApi

/**
 * 发出短信验证码登录请求。
 */
internal suspend fun LoginDialog.runPhoneLogin(phone: String, code: String, ticket: String) =
    AccountApi.loginWithSms(activity, phone, code, ticket)
