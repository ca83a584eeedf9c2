/*
 * Carries an IOException through code that throws only unchecked exceptions, keeping it as the
 * cause and in two fields.
 */
package app.dialog;

import java.io.IOException;

public final class IoRuntimeException extends RuntimeException {
    public final IOException cause;
    public IOException reportedCause;

    public IoRuntimeException(IOException cause) {
        super(cause);
        this.cause = cause;
        this.reportedCause = cause;
    }
}
