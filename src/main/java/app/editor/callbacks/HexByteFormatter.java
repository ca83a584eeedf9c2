/*
 * Formats a number's low byte as two lowercase hex digits. For example, 255 becomes byte -1, which
 * %02x prints unsigned as ff, and 10 prints as 0a.
 */
package app.editor.callbacks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class HexByteFormatter extends Lambda implements Function1 {
    public static final HexByteFormatter INSTANCE = new HexByteFormatter(1);

    @Override
    public final Object invoke(Object obj) {
        return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
    }

    public HexByteFormatter(int arity) {
        super(arity);
    }
}
