package ui

import app.license.LicenseException

/**
 * The licence gate's refusal: LicenseManager.ensureMember calls showMessage with the text for the
 * status, and the call never returns - the LicenseException carries the text to whoever shows it.
 */
object Resolver {
    @JvmStatic
    fun showMessage(message: String): Nothing = throw LicenseException(message, null)
}
