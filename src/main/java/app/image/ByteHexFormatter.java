/*
 * Two shared one-argument functions selected by kind. HEX_FORMATTER (kind 1) takes a number and
 * returns its low byte as two lowercase hex digits. UNKNOWN_FORMATTER (kind 0) takes a non-null
 * string and always returns "?".
 */
package app.image;

import kotlin.jvm.functions.Function1;
import runtime.KotlinIntrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

public final class ByteHexFormatter extends Lambda implements Function1 {
    public static final ByteHexFormatter HEX_FORMATTER = new ByteHexFormatter(1, 1);
    public static final ByteHexFormatter UNKNOWN_FORMATTER = new ByteHexFormatter(1, 0);
    public final int kind;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                KotlinIntrinsics.checkParamNotNull((String) obj, "it");
                return "?";
            default:
                // Example: 300 narrows to byte 44 and prints as "2c", and -1 prints as "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
        }
    }

    public ByteHexFormatter(int i, int i2) {
        super(i);
        this.kind = i2;
    }
}
