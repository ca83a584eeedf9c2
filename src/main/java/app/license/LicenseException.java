/*
 * Checked exception carrying a required non-null message and an optional cause; the one-argument
 * form passes a null cause.
 */
package app.license;

import runtime.KotlinIntrinsics;

public final class LicenseException extends Exception {
    public LicenseException(String message, Throwable cause) {
        super(message, cause);
        KotlinIntrinsics.checkNotNullParameter(message, "message");
    }

    public LicenseException(String message) {
        this(message, null);
    }
}
