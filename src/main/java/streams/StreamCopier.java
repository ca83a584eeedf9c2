package streams;

import kotlin.io.ByteStreamsKt;

import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying as the code calls it; hands over to kotlin.io.ByteStreamsKt. */
public final class StreamCopier {
    private StreamCopier() {
    }

    /** Copies everything from input to output with a buffer of bufferSize bytes; returns the bytes copied. */
    public static long copy(InputStream input, OutputStream output, int bufferSize) {
        return ByteStreamsKt.copyTo(input, output, bufferSize);
    }
}
