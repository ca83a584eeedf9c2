/*
 * A shared Function1 instance, HEX, turns one numeric element into a two-character hex string.
 */
package app.download;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

/** Formats a byte as two lowercase hex digits. */
public final class HexFormatter extends Lambda implements Function1 {

    /**
     * The arity 1 passed to Lambda matches the single argument that invoke takes.
     */
    public static final HexFormatter HEX = new HexFormatter(1);

    public HexFormatter(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        // The value is narrowed to a byte first. For a Byte argument, %02x prints the unsigned
        // byte, so -1 gives "ff" and 10 gives "0a".
        return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
    }
}
