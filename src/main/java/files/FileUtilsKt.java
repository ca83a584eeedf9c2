package files;

import kotlin.io.FilesKt;

import java.io.File;
import java.nio.charset.Charset;

/**
 * The Kotlin file helpers the code calls, under the names it calls them by. Each one hands over to
 * kotlin.io.FilesKt.
 */
public final class FileUtilsKt {
    private FileUtilsKt() {
    }

    public static byte[] readBytes(File file) {
        return FilesKt.readBytes(file);
    }

    public static String readText(File file, Charset charset) {
        return FilesKt.readText(file, charset);
    }

    public static void writeBytes(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }

    /** Copies source over target, replacing what is there. */
    public static File copyFile(File source, File target) {
        return FilesKt.copyTo(source, target, true, 8192);
    }
}
