/*
 * Zero-argument function yielding random request codes; assignRequestCode feeds its singleton to
 * generateSequence and keeps drawing until it finds a code not yet in use.
 */
package app.activityresult;

import kotlin.jvm.functions.Function0;

import kotlin.random.Random;

import kotlin.jvm.internal.Lambda;

public final class RequestCodeGenerator extends Lambda implements Function0 {
    public static final RequestCodeGenerator INSTANCE = new RequestCodeGenerator(0);

    // Random request code in the range [65536, Integer.MAX_VALUE]
    @Override
    public final Object invoke() {
        return Random.Default.nextInt(2147418112) + 65536;
    }

    public RequestCodeGenerator(int i) {
        super(i);
    }
}
