/*
 * Static Java bridge to kotlin.Result in its boxed form. createFailure wraps a Throwable, and the
 * two readers split a result into its exception or its value by testing for Result.Failure.
 */
package app.result;

import kotlin.Result;
import kotlin.ResultKt;

/**
 * kotlin.Result helpers as the code calls them. A Result value is either the value itself or a
 * kotlin.Result.Failure; Kotlin's exceptionOrNull/getOrNull are not callable from Java under their names.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    public static Object getOrNull(Object result) {
        // A successful value that is itself null also gives null, so a null return alone does not
        // mean failure.
        return result instanceof Result.Failure ? null : result;
    }
}
